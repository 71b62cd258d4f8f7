/*
 * Sign-in callback created by MainNavigationView; the Account passed to onSuccess is not read, and
 * the follow-up work is done by the activity reached through the view's mainActivity field.
 */
package app.ui.main.navigation;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;

import app.mail.data.MailCallback;

/**
 * Only success is handled here, and it reruns the activity's new-account flow.
 */
public class NextAccountSignInCallback extends MailCallback<Account> {
    private final MainNavigationView navigationView;

    public NextAccountSignInCallback(MainNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onSuccess(Account account) {
        navigationView.mainActivity.onNewAccountSignedIn();
    }
}
