package app.mail.lib.core.util;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.data.MailCallback;
import app.main.Utils;
import app.util.DebugLog;

/**
 * Result of signing in again after the mail store lost its connection: on success the offline
 * work is replayed, a failure is only logged.
 */
public class SignInCallback extends MailCallback<Account> {

    @Override
    public void onSuccess(Account account) {
        DebugLog.log("SignInCallback onSuccess");
        Utils.refreshRemoteData();
    }

    @Override
    public void onStatus(String status) {
        DebugLog.log("SignInCallback onStatus", status);
    }
}
