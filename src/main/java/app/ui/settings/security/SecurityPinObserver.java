/*
 * Handles the result of checking whether a pin code exists, and puts a LockScreenFragment set up
 * for it into the activity's container. The Boolean result becomes mode 1 or 0. With a pin, the
 * fragment also gets the encoded code from the Paper store and the activity's login listener. The
 * title and buttons depend on activity.securityApp: when it is false, the pin must be entered once
 * more before security is turned off.
 */
package app.ui.settings.security;

import androidx.lifecycle.Observer;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

import lockscreen.LockScreenConfiguration;
import lockscreen.LockScreenFragment;
import lockscreen.PinResult;
import app.main.Utils;

import io.paperdb.Paper;

public class SecurityPinObserver implements Observer {

    public final SecurityActivity activity;

    public SecurityPinObserver(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        PinResult booleanResult = (PinResult) o;

        if (booleanResult == null) {
            return;
        }
        // When the result's error is set, the lookup counts as failed and no pin screen is
        // shown.
        if (booleanResult.error != null) {
            Utils.showToast("Can not get pin code info");
            return;
        }
        // true becomes 1 and false becomes 0. The same number goes to setMode below. Mode 1 goes
        // with the unlock title and the stored code, and mode 0 goes with the create title.
        int hasPinCode = ((Boolean) booleanResult.result).booleanValue() ? 1 : 0;

        LockScreenConfiguration.Builder builder;
        if (!activity.securityApp) {
            //one last dialog before disable security app
            String message = "Re-enter pincode to disbale security application";
            builder = new LockScreenConfiguration.Builder(activity);
            builder.setTitle(message);
            builder.setCodeLength(6);
            builder.setUseFingerprint(false);
        } else {
            String message = hasPinCode != 0 ? "Unlock with your pin code" :
                    "Create your password for the application";
            builder = new LockScreenConfiguration.Builder(activity);
            builder.setTitle(message);
            builder.setCodeLength(6);
            // Only this branch adds the left button. The forgot-password listener set on the
            // fragment below handles taps on it.
            builder.setLeftButton("Can't remeber");
            builder.setUseFingerprint(false);
        }

        LockScreenFragment pinFragment = new LockScreenFragment();
        pinFragment.setOnLeftButtonClickListener(new ForgotPasswordClickListener(activity));
        builder.setMode(hasPinCode);
        if (hasPinCode != 0) {
            pinFragment.setEncodedPinCode(Paper.book().read("KEY_APP_CODE", ""));
            pinFragment.setLoginListener(activity.loginListener);
        }
        pinFragment.setConfiguration(builder.build());
        // The create listener is set in both modes, but the login listener is set only when a code
        // exists.
        pinFragment.setCodeCreateListener(activity.codeCreateListener);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_view, pinFragment)
                .commit();
    }
}
