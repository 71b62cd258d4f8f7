/*
 * Checks the app lock from end to end against a local mail server. Each test signs in, then turns
 * the PIN lock on through the settings row and relaunches or backgrounds the app to see the PIN
 * screen. The helpers find PIN keys by their text in the view tree, and AppRunner drives activity
 * starts and the lifecycle.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;
import app.mail.util.MailUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A PIN set in the settings guards the next launch and every return to the app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * A new server is started for each test and stopped after it.
     */
    private MailServer server;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        // Signing in runs against the launched app, and the main screen must follow within the
        // settle time.
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        assertEquals(MainActivity.class, AppRunner.follow(1500).getClass());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the settings' lock row and enters the PIN asked for; returns the settings' lock switch. */
    static ItemSetting lockRow(Activity settings, String pin) throws Exception {
        // Each tap of the row goes through the PIN screen. The second call in disableAndForgotPin
        // turns the lock back off.
        SignInSteps.click(settings, R.id.btn_sercu_password);
        enter(AppRunner.follow(500), pin);
        // After the PIN is entered, the PIN screen must close and give way to the same settings
        // activity.
        assertEquals(settings, AppRunner.follow(500));
        return settings.findViewById(R.id.btn_sercu_password);
    }

    /** Presses the PIN pad's keys. */
    static void enter(Activity lock, String pin) throws Exception {
        assertEquals(SecurityActivity.class, lock.getClass());
        // Each digit is pressed as the first TextView, depth-first, whose text is exactly that
        // digit.
        for (char key : pin.toCharArray()) tap(lock.getWindow().getDecorView(), String.valueOf(key));
        // Gives the PIN check time to run after the last key.
        AppRunner.idle(100);
    }

    static boolean tap(View view, String text) {
        // A match returns the result of performClick; otherwise the children are searched in order
        // and the first match stops the search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void pinAskedAtLaunchAndOnReturn() throws Exception {
        assertTrue(lockRow(SignInSteps.openSettings(), "123456").isSwitchChecked());

        // A relaunch with the lock on lands on the PIN screen instead of the main screen.
        Activity lock = AppRunner.launch(1000);
        enter(lock, "654321");
        // A wrong PIN keeps the PIN screen open and shows the error text.
        assertEquals(lock, AppRunner.follow(500));
        assertTrue(AppRunner.visibleTexts(lock).contains("Wrong pin code"));
        enter(lock, "123456");
        assertEquals(MainActivity.class, AppRunner.follow(1500).getClass());

        // Pausing and stopping every activity and then resuming the top one asks for the PIN
        // again.
        AppRunner.toBackground();
        AppRunner.toForeground();
        enter(AppRunner.follow(500), "123456");
        assertEquals(MainActivity.class, AppRunner.follow(500).getClass());
    }

    @Test
    public void disableAndForgotPin() throws Exception {
        Activity settings = SignInSteps.openSettings();
        assertTrue(lockRow(settings, "123456").isSwitchChecked());
        // The same PIN on a second pass switches the lock off, and the next launch goes straight
        // to the main screen.
        assertFalse(lockRow(settings, "123456").isSwitchChecked());
        assertEquals(MainActivity.class, AppRunner.launch(1500).getClass());

        assertTrue(lockRow(SignInSteps.openSettings(), "123456").isSwitchChecked());
        Activity lock = AppRunner.launch(1000);
        // The forgotten-PIN link is found by its exact text, spelling included.
        assertTrue(tap(lock.getWindow().getDecorView(), "Can't remeber"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The reset may take up to 20 seconds before the PIN screen finishes.
        AppRunner.waitFor("the reset", 20000, lock::isFinishing);
        assertEquals(SignInHomeActivity.class, AppRunner.follow(1500).getClass());
        // The reset removes the lock and signs the account out, leaving an empty current email.
        assertFalse(MailUtils.isLockApp());
        assertEquals("", AccountManager.getCurrentAccountEmail());
    }
}
