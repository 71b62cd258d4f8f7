/*
 * Consumer run when security is turned off. It signs out the current account, deletes the stored
 * pin through SecurityActivity with the flag true, and then hides the progress indicator.
 */
package app.ui.settings.security;

import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

import app.email.dao.AccountManager;

public class SecurityDisableObserver implements io.reactivex.functions.Consumer {

    public final SecurityActivity activity;

    public SecurityDisableObserver(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        //sign out the current account
        AccountManager.signOutAccount(AccountManager.getCurrentAccount());
        SecurityActivity.deletePinCode(activity, true);
        activity.dismissProgress();
    }
}
