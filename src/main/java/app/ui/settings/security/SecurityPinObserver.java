package app.ui.settings.security;

import b.o.r;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

import d.d.a.a_2;
import app.main.Utils;

import io.paperdb.Paper;

/**
 * Reacts to the pin code lookup by showing a pin screen in container_view.
 */
public class SecurityPinObserver implements r {

    public final SecurityActivity activity;

    public SecurityPinObserver(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        d.d.a.j.d_2 booleanResult = (d.d.a.j.d_2) o;

        // A null result is ignored.
        if (booleanResult == null) {
            return;
        }
        // When the result's a field is set, the lookup counts as failed and no pin screen is
        // shown.
        if (booleanResult.a != null) {
            Utils.showMessage("Can not get pin code info");
            return;
        }
        // Kept as 0 or 1 because the same value is also handed to the builder below.
        int hasPinCode = ((Boolean) booleanResult.b).booleanValue() ? 1 : 0;

        a_2.b_2 builder;
        // Only the enabled branch sets the "Can't remeber" text, so the prompt for turning
        // security off has none.
        if (!activity.securityApp) {
            //one last dialog before disable security app
            String message = "Re-enter pincode to disbale security application";
            builder = new a_2.b_2(activity);
            builder.e = message;
            builder.g = 6;
            builder.c = false;
        } else {
            String message = hasPinCode != 0 ? "Unlock with your pin code" :
                    "Create your password for the application";
            builder = new a_2.b_2(activity);
            builder.e = message;
            builder.g = 6;
            builder.a = "Can't remeber";
            builder.c = false;
        }

        d.d.a.i.f_2 pinFragment = new d.d.a.i.f_2();
        pinFragment.q = new ForgotPasswordClickListener(activity);
        builder.f = hasPinCode;
        // The stored code and the dismiss callback are passed only when a code already exists.
        if (hasPinCode != 0) {
            pinFragment.m = Paper.book().read("KEY_APP_CODE", "");
            pinFragment.k = activity.dismissCallback;
        }
        pinFragment.n = new a_2(builder, null);
        pinFragment.c(pinFragment.n);
        pinFragment.j = activity.unlockCallback;
        // replace() drops any fragment already in container_view, so repeated results do not stack
        // pin screens.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_view, pinFragment)
                .commit();
    }
}
