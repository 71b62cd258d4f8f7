/*
 * After an account is saved, it becomes the current account when none is set, when the current one
 * has an empty email, or when the emails match exactly; a save for a different address leaves the
 * current account unchanged.
 */
package app.main;

import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.email.dao.AccountManager;
import app.mail.data.MailCallback;

public final class AccountSaveCallback extends MailCallback
{
	@Override
	public void onSuccess(Object object)
	{
		Account account = (Account) object;
		if (AccountManager.getCurrentAccount() == null)
		{
			AccountManager.setCurrentAccount(account);
		}
		else if (TextUtils.isEmpty(AccountManager.getCurrentAccount().getAccountEmail()))
		{
			AccountManager.setCurrentAccount(account);
		}
		else if (AccountManager.getCurrentAccount().getAccountEmail().equals(account.getAccountEmail()))
		{
			AccountManager.setCurrentAccount(account);
		}
	}
}
