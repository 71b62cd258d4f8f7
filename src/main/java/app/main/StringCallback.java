/*
 * Discards any success result; everything else comes from MailCallback.
 */
package app.main;

import app.mail.data.MailCallback;

public final class StringCallback extends MailCallback
{
	@Override
	public void onSuccess(Object object)
	{
	}
}
