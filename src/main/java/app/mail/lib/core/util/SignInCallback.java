package app.mail.lib.core.util;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;

import app.mail.data.MailCallback;
import app.main.Utils;
import app.util.DebugLog;

/**
 * Result of signing in again after a list load or a search found the mail store not connected: on
 * success the offline work is replayed and the list is loaded again, or the search is made again; a
 * failure is only logged.
 */
public class SignInCallback extends MailCallback<Account> {

    public final MailFragment fragment;

    public SignInCallback(MailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Account account) {
        DebugLog.log("SignInCallback onSuccess");
        if (fragment.isAdded()) fragment.onRefresh();
        else Utils.refreshRemoteData();
    }

    @Override
    public void onStatus(String status) {
        DebugLog.log("SignInCallback onStatus", status);
    }
}
