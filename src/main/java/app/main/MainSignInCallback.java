/*
 * Handles the main screen's sign-in with the current account: a status report marks the account as
 * not ready and logs it, while success refreshes remote data.
 */
package app.main;

import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.util.DebugLog;
import app.mail.data.MailCallback;

public class MainSignInCallback extends MailCallback
{
	public final MainActivity activity;

	public MainSignInCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStatus(String status)
	{
		activity.accountReady = false;
		DebugLog.log("MainActivity signInWithCurrentAccount onFailure", status);
	}

	@Override
	public void onSuccess(Object object)
	{
		Utils.refreshRemoteData();
		DebugLog.log("MainActivity signInWithCurrentAccount onSuccess");
	}
}
