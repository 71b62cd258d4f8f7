/*
 * Holds the UI actions that the sign-in and settings tests share, driven through view ids and the
 * support fragment manager, with ConfigServerLoginDialog the only app class named. signInManually
 * chains them: provider choice, form, a wait for the manual dialog, the dialog filled with the
 * local server's IMAPS and SMTPS ports, then a wait for the sign-in activity to finish. Callers
 * then follow to the next screen themselves.
 */
package com.garritor.smarttool.fastemail;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garritor.smarttool.fastemail.ui.dialog.ConfigServerLoginDialog;

/**
 * A user's sign-in on the app's screens: provider choice "Other mail", e-mail and password, then
 * the manual server settings pointing at the local mail server.
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** From the provider choice, signs in with manual settings; returns once the screen closed. */
    public static void signInManually(Activity home, MailServer server, String email, String password) throws Exception {
        click(home, R.id.btn_other_mail);
        type(home, R.id.edt_email, email);
        type(home, R.id.edt_password, password);
        click(home, R.id.btn_sign_in);
        // A failed sign-in to a domain with no saved settings opens the manual server settings.
        AppRunner.waitFor("manual server settings", 30000, () -> findOrNull((FragmentActivity) home, ConfigServerLoginDialog.class) != null);
        ConfigServerLoginDialog dialog = find((FragmentActivity) home, ConfigServerLoginDialog.class);
        // The dialog's fields live in its window's decor view, so they are typed through that
        // root.
        View form = dialog.getDialog().getWindow().getDecorView();
        type(form, R.id.edt_host, MailServer.host());
        type(form, R.id.edt_port, String.valueOf(server.imapsPort()));
        type(form, R.id.edt_out_host, MailServer.host());
        // The SMTPS port goes with the SSL switch set on; the saved settings then record
        // smtp_start_tls "1", as SignInRulesTest checks.
        type(form, R.id.edt_out_port, String.valueOf(server.smtpsPort()));
        ((CompoundButton) form.findViewById(R.id.switch_out_ssl)).setChecked(true);
        form.findViewById(R.id.btn_sign_in).performClick();
        // Success is taken to be the sign-in activity finishing within 30 s.
        AppRunner.waitFor("sign-in to finish", 30000, home::isFinishing);
    }

    /** Opens the settings from the drawer of the main screen shown on top. */
    public static Activity openSettings() throws Exception {
        // AppRunner.top() must be the main screen with the drawer's settings button, otherwise
        // findViewById gives null and performClick throws.
        click(AppRunner.top(), R.id.btn_setting);
        return AppRunner.follow(500);
    }

    /**
     * False for a missing id and for a view that is hidden itself, hidden through an ancestor, or
     * not attached.
     */
    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Every click is followed by AppRunner.idle(100), so callers look at the screen only after
     * that pause.
     */
    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppRunner.idle(100);
    }

    /**
     * Throws if the id is missing or not a TextView; an EditText counts as a TextView.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The same, but searching under a given root view such as a dialog's decor view.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Turns a missing fragment into an AssertionError that names the type, so a test fails with a
     * readable message.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = findOrNull(activity, type);
        if (found == null) throw new AssertionError(type.getSimpleName() + " is not shown");
        return found;
    }

    /**
     * Returns the first match among the fragments added to the activity's support fragment manager
     * (nested child fragments are not searched), or null when there is none.
     */
    static <T extends Fragment> T findOrNull(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }
}
