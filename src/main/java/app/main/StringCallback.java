package app.main;

import app.mail.data.MailCallback;

public final class StringCallback extends MailCallback
{
	@Override
	public void onSuccess(Object object)
	{
		// The result must be a String or null; anything else throws ClassCastException here.
		String apiName = (String) object;
	}
}
