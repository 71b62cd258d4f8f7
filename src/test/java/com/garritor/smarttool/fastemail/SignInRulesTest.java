/*
 * Exercises the sign-in screens' failure paths against a fresh local mail server that holds two
 * users of one domain and one mail for bob. The first test reads the form's validation messages
 * right after each tap. The second walks the manual settings dialog from a bad port through a
 * wrong password to a saved sign-in. The third checks that a second account of that domain signs
 * in without the dialog. The private helpers share the form's ids, so every outcome is read from
 * tv_login_failed or from the dialog's own views.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.dialog.ConfigServerLoginDialog;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;
import app.main.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in beyond the one path: the form's checks, the manual dialog's failures, settings saved and reused. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    /**
     * Started before and stopped after each test, so saved users and mail never carry over.
     */
    private MailServer server;

    @Before
    public void startServer() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        server.addUser("bob@mail.test", "secret2");
        // Only bob has mail, so the last test's check for this subject proves the inbox shown
        // belongs to the second account.
        server.deliver("bob@mail.test", "carol@mail.test", "Hello Bob", "Body");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void providerFormShowsEachRuleMessage() throws Exception {
        // Each test launches the app itself, since the sign-in is what is under test.
        Activity home = AppRunner.launch(1000);
        SignInSteps.click(home, R.id.btn_other_mail);
        // A blank address gives the empty message rather than the format one, so the blank check
        // comes first; "alice@" gets past it and fails on format.
        assertEquals(home.getString(R.string.msg_email_signin_empty), submit(home, " ", "secret1"));
        assertEquals(home.getString(R.string.msg_email_incorrect_format), submit(home, "alice@", "secret1"));
        // With a valid address the password is checked next: blank gives the empty message, and
        // three characters give a fixed text (not a string resource) for the 4-character minimum.
        assertEquals(home.getString(R.string.msg_password_signin_empty), submit(home, "alice@mail.test", " "));
        String tooShort = "The password must have at least 4 characters";
        assertEquals(tooShort, submit(home, "alice@mail.test", "abc"));
        // Back returns to the provider choice so that another provider can be picked on the same
        // activity.
        home.onBackPressed();
        SignInSteps.click(home, R.id.btn_hotmail);
        // "bob" passes the format check only once the Hotmail suffix is on.
        assertEquals(tooShort, submit(home, "bob", "abc"));
        assertEquals("bob@hotmail.com", ((SignInHomeActivity) home).currentFragment.email);
        home.onBackPressed();
        SignInSteps.click(home, R.id.btn_outlook);
        // The Outlook form refuses an address of another domain with the format message, even
        // though the address is well formed.
        assertEquals(home.getString(R.string.msg_email_incorrect_format), submit(home, "alice@gmail.com", "secret1"));
        // After rejections alone the splash view must not be showing.
        assertFalse(SignInSteps.shown(home, R.id.splash_screen_view));
    }

    @Test
    public void manualDialogRejectsBadPortAndWrongPasswordThenSavesSwitchOff() throws Exception {
        Activity home = AppRunner.launch(1000);
        SignInSteps.click(home, R.id.btn_other_mail);
        // A wrong password for a domain with no saved settings; the wait below looks for the
        // common error text.
        submit(home, "alice@mail.test", "wrong1");
        // No saved settings for the domain: the form fails and opens the manual dialog.
        AppRunner.waitFor("the sign-in to fail", 20000, () -> failed(home));
        assertFalse(SignInSteps.shown(home, R.id.splash_screen_view));
        // Gives the dialog time to be added before find searches the fragment manager, which
        // throws if it is not there.
        AppRunner.idle(300);
        ConfigServerLoginDialog dialog = SignInSteps.find((FragmentActivity) home, ConfigServerLoginDialog.class);
        // The dialog's fields live in its window's decor view, not in the activity, so type is
        // given that root.
        View form = dialog.getDialog().getWindow().getDecorView();
        SignInSteps.type(form, R.id.edt_host, MailServer.host());
        // A port containing a letter: the dialog must set please_try_again as the IMAP port
        // field's error and show no splash.
        SignInSteps.type(form, R.id.edt_port, "99x");
        SignInSteps.type(form, R.id.edt_out_host, MailServer.host());
        SignInSteps.type(form, R.id.edt_out_port, String.valueOf(server.smtpPort()));
        form.findViewById(R.id.btn_sign_in).performClick();
        AppRunner.idle(300);
        assertEquals(home.getString(R.string.please_try_again), String.valueOf(dialog.edtImapPort.getError()));
        assertFalse(dialog.splashScreenView.isShown());

        // With the real IMAPS port but still the wrong password, the attempt fails with the
        // manual-failure toast; the dialog stays open, its splash is hidden with no timer left,
        // and no settings are saved for the address.
        SignInSteps.type(form, R.id.edt_port, String.valueOf(server.imapsPort()));
        form.findViewById(R.id.btn_sign_in).performClick();
        String failed = home.getString(R.string.signin_manual_failed);
        AppRunner.waitFor("the failure toast", 20000, () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.splashScreenView.isShown());
        assertNull(dialog.splashScreenView.timer);
        assertNull(Utils.readSignInConfigs("alice@mail.test"));

        // Right password and the outgoing SSL switch off, against the plain SMTP port, where
        // signInManually uses SMTPS with the switch on.
        SignInSteps.type(form, R.id.edt_password, "secret1");
        ((CompoundButton) form.findViewById(R.id.switch_out_ssl)).setChecked(false);
        form.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in activity finishing marks success.
        AppRunner.waitFor("sign-in to finish", 30000, home::isFinishing);
        // The settings are read back under another address of the same domain; the switch turned
        // off is stored as smtp_start_tls "0" along with the plain SMTP port.
        SignInConfigs saved = Utils.readSignInConfigs("someone@mail.test");
        assertEquals("0", saved.smtp_start_tls);
        assertEquals(String.valueOf(server.smtpPort()), saved.smtp_port);
        assertEquals("alice@mail.test", AccountManager.getCurrentAccountEmail());
    }

    @Test
    public void secondAccountOfSameDomainReusesSavedSettings() throws Exception {
        Activity home = AppRunner.launch(1000);
        // This sign-in uses SignInSteps with the SSL switch on, so the settings read back under
        // bob's address hold smtp_start_tls "1" and the IMAPS port.
        SignInSteps.signInManually(home, server, "alice@mail.test", "secret1");
        Activity main = AppRunner.follow(1500);
        SignInConfigs saved = Utils.readSignInConfigs("bob@mail.test");
        assertEquals("1", saved.smtp_start_tls);
        assertEquals(String.valueOf(server.imapsPort()), saved.imap_port);

        // This button leads to a second screen with the provider choice, where the next account is
        // added.
        main.findViewById(R.id.btn_all_account_mail).performClick();
        Activity second = AppRunner.follow(1000);
        SignInSteps.click(second, R.id.btn_other_mail);
        // Dead end first: the retry with saved settings fails on a wrong password.
        submit(second, "bob@mail.test", "wrong2");
        AppRunner.waitFor("the retry to fail", 30000, () -> failed(second));
        assertFalse(SignInSteps.shown(second, R.id.splash_screen_view));
        AppRunner.idle(300);
        ConfigServerLoginDialog offered = SignInSteps.find((FragmentActivity) second, ConfigServerLoginDialog.class);
        // Backing out of the offered dialog returns to the form for the retry.
        offered.getDialog().findViewById(R.id.btn_back).performClick();
        // With the right password the sign-in finishes through the saved settings, and no
        // ConfigServerLoginDialog may have been added on the way.
        submit(second, "bob@mail.test", "secret2");
        AppRunner.waitFor("the retry with saved settings", 30000, second::isFinishing);
        assertFalse(((FragmentActivity) second).getSupportFragmentManager().getFragments().stream()
                .anyMatch(ConfigServerLoginDialog.class::isInstance));
        // follow gives the screen that replaced the finished sign-in screen.
        Activity shown = AppRunner.follow(1500);
        assertEquals(MainActivity.class, shown.getClass());
        // The current account has switched to the second one.
        assertEquals("bob@mail.test", AccountManager.getCurrentAccount().getAccountEmail());
        // Up to 20 s for bob's single delivered mail to be listed.
        AppRunner.waitFor("Bob's inbox", 20000, () -> AppRunner.visibleTexts(shown).contains("Hello Bob"));
    }

    /** Fills the provider form, taps sign-in (past the fast-tap guard) and returns the message shown. */
    private static String submit(Activity home, String email, String password) throws InterruptedException {
        SignInSteps.type(home, R.id.edt_email, email);
        SignInSteps.type(home, R.id.edt_password, password);
        AppRunner.idle(600);
        SignInSteps.click(home, R.id.btn_sign_in);
        // Read right after the click, this text holds the validation message; after a sign-in
        // attempt it is polled again later through failed.
        return text(home, R.id.tv_login_failed);
    }

    /**
     * True once the form shows the common error text, which is the sign-in's failure state that
     * the waits poll for.
     */
    private static boolean failed(Activity activity) {
        return activity.getString(R.string.msg_error_common).equals(text(activity, R.id.tv_login_failed));
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
