/*
 * Reports a manual server sign-in back to its dialog: any status is treated as failure, shown as a
 * toast, and the splash is hidden in both outcomes.
 */
package app.dialog.setup;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.dialog.ConfigServerLoginDialog;

import app.email.dao.AccountManager;
import app.main.Utils;
import app.mail.data.MailCallback;

public class ConfigLoginCallback extends MailCallback
{
	public final ConfigServerLoginDialog dialog;
	public final SignInConfigs configs;

	public ConfigLoginCallback(ConfigServerLoginDialog dialog, SignInConfigs configs)
	{
		this.dialog = dialog;
		this.configs = configs;
	}

	@Override
	public void onStatus(String status)
	{
		Utils.showToast(R.string.signin_manual_failed);
		dialog.setSplashVisible(false);
	}

	@Override
	public void onSuccess(Object object)
	{
		Account account = (Account) object;
		AccountManager.setCurrentAccount(account);
		dialog.setSplashVisible(false);
		// The configs reach the listener only after the account is current and the splash hidden;
		// with no listener set, success ends here.
		ConfigServerLoginDialog.OnConfigsListener signInListener = dialog.listener;
		if (signInListener != null)
		{
			signInListener.onConfigsReady(configs);
		}
	}
}
