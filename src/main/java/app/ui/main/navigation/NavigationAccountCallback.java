/*
 * Completes an account switch from the navigation drawer. On success or on a status report, it
 * makes the constructor's account current and dismisses the progress. It then either tells the
 * main activity a new account is signed in or closes the drawer after a delay.
 */
package app.ui.main.navigation;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;

import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.main.Utils;

public class NavigationAccountCallback extends MailCallback<Account> {
    private final MainNavigationView navigationView;
    private final Account account;

    public NavigationAccountCallback(MainNavigationView navigationView,
                                     Account account) {
        this.navigationView = navigationView;
        this.account = account;
    }

    @Override
    public void onSuccess(Account account) {
        // Uses the stored account, not the onSuccess argument, which shadows the field.
        AccountManager.setCurrentAccount(this.account);
        Utils.dismissProgress();
        navigationView.mainActivity.onNewAccountSignedIn();
    }

    @Override
    public void onStatus(String status) {
        AccountManager.setCurrentAccount(this.account);
        Utils.dismissProgress();
        navigationView.closeDrawerDelayed();
    }
}
