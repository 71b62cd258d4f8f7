/*
 * Result handler for SignInFragment's first sign-in. A status report ends either in the common
 * error on the fragment or, for type 4 addresses with an uncommon domain and stored server
 * configs, in one manual retry through AccountManager.signInManually. Success stores the account
 * as current and closes SignInHomeActivity with RESULT_OK. Both paths first check that the
 * fragment is still attached.
 */
package app.ui.signin;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.signin.SignInFragment;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;
import app.main.Utils;
import app.mail.data.MailCallback;

/**
 * Handles the result of the first sign-in attempt made by SignInFragment.
 */
public class FirstSignInCallback extends MailCallback {

    public final SignInFragment fragment;

    public FirstSignInCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The message argument is never read; the same handling runs for any status.
     */
    @Override
    public void onStatus(String message) {
        // The fragment may have been detached while the request ran, so views are touched only
        // while it is still added.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        // Type 4 with an uncommon domain gets one retry using looked-up server settings. Every
        // other failure shows the common error.
        if (fragment.mailType != 4 || SignInFragment.isCommonDomain(fragment.email)) {
            showFailure(fragment);
        } else {
            //get config to server anh sign in again for othe type
            final Account accountTmp = new Account();
            final String email = fragment.email;
            accountTmp.setAccountEmail(email);
            accountTmp.setAccountType(fragment.mailType);
            accountTmp.setPassword(fragment.password);
            SignInConfigs configs = Utils.readSignInConfigs(email);
            // When no configs are known for this email, the common error is shown.
            if (configs != null) {
                // STARTTLS is on only when smtp_start_tls is exactly "1".
                AccountManager.signInManually(accountTmp, configs.imap_host, configs.imap_port,
                        configs.smtp_host, configs.smtp_port, "1".equals(configs.smtp_start_tls),
                        new RetrySignInCallback(fragment, accountTmp, email));
            } else {
                Log.d("ServerConfig", "getConfigFromServerAndSignInAgain");
                showFailure(fragment);
            }
        }
    }

    /**
     * Shows the common error and hides the splash. Type 4 also offers manual server settings.
     */
    public static void showFailure(SignInFragment fragment) {
        fragment.tvLoginFailed.setText(fragment.getString(R.string.msg_error_common));
        fragment.showSplash(false);
        // Only type 4 offers manual server configuration after an error.
        if (fragment.mailType == 4) {
            fragment.tvManualConfig.setVisibility(View.VISIBLE);
            fragment.showServerConfigDialog();
        }
    }

    @Override
    public void onSuccess(Object result) {

        // The raw MailCallback passes an Object; the cast assumes the sign-in produced an Account
        // and throws ClassCastException otherwise.
        Account account = (Account) result;

        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // The attached activity is cast to SignInHomeActivity, so this callback only fits
        // fragments hosted there.
        SignInHomeActivity activity = (SignInHomeActivity) fragment.getActivity();
        // The account is stored before the activity finishes with RESULT_OK.
        AccountManager.setCurrentAccount(account);
        // The splash is hidden on the activity's current fragment, which may be a different
        // instance from the one this callback holds; a null current fragment skips this step.
        SignInFragment signInFragment = activity.currentFragment;
        if (signInFragment != null) {
            signInFragment.showSplash(false);
        }
        // setResult has to come before finish for the caller to receive RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
