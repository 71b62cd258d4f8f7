/*
 * Handles the result of a second sign-in attempt started from the sign-in fragment. A status
 * message shows the shared error from FirstSignInCallback. On success, the returned account
 * becomes current, the splash of the activity's current fragment is hidden, and the activity
 * finishes with RESULT_OK. Neither path touches the UI once the fragment has lost its activity.
 */
package app.ui.signin;

import android.app.Activity;
import android.util.Log;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.signin.SignInFragment;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;
import app.mail.data.MailCallback;

public class RetrySignInCallback extends MailCallback {

    public final SignInFragment fragment;
    public final Account account;
    public final String email;

    public RetrySignInCallback(SignInFragment fragment, Account account, String email) {
        this.fragment = fragment;
        this.account = account;
        this.email = email;
    }

    @Override
    public void onStatus(String message) {
        // A failed retry is logged and shows the common error.
        Log.d("ServerConfig", "getConfigFromServerAndSignInAgain");
        if (fragment.getActivity() != null && fragment.isAdded()) {
            FirstSignInCallback.showFailure(fragment);
        }
    }

    @Override
    public void onSuccess(Object result) {

        // This local, which hides the account field, is the account that becomes current.
        Account account = (Account) result;

        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        SignInHomeActivity activity = (SignInHomeActivity) fragment.getActivity();
        AccountManager.setCurrentAccount(account);
        // The activity's current fragment may be a different instance from fragment. It is checked
        // for null before its splash is hidden.
        SignInFragment signInFragment = activity.currentFragment;
        if (signInFragment != null) {
            signInFragment.showSplash(false);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
