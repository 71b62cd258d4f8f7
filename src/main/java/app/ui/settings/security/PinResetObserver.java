/*
 * Runs when the pin reset reports a change. It clears the stored app code and the lock flag in the
 * Paper store. Then it either starts the sign-in home screen with the add-first-account extra, or
 * returns RESULT_OK to the caller and closes.
 */
package app.ui.settings.security;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import io.paperdb.Paper;

public class PinResetObserver implements Observer {

    public final SecurityActivity activity;
    public final boolean addFirstAccount;

    public PinResetObserver(SecurityActivity activity, boolean addFirstAccount) {
        this.activity = activity;
        this.addFirstAccount = addFirstAccount;
    }

    @Override
    public void onChanged(Object o) {

        //RESET PIN CODE IS SUCCES
        Paper.book().write("KEY_APP_CODE", "");
        Paper.book().write("KEY_LOCK_APP", false);
        if (addFirstAccount) {
            Intent intent = new Intent(activity, SignInHomeActivity.class);
            intent.putExtra("EXTRA_ADD_FIRST_ACCOUNT", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so the new sign-in screen is left to go on from.
            activity.finishAffinity();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
