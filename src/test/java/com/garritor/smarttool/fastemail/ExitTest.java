/*
 * Checks that Back on the main screen shows ExitAppDialogFragment and that its buttons act
 * differently. backThen sends a full Back key press, finds the dialog fragment, taps a button by
 * view id and asserts that the fragment is gone. The test signs in first, then expects Cancel to
 * keep the activity running and OK to finish it.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.garritor.smarttool.fastemail.ui.dialog.ExitAppDialogFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the inbox asks whether to exit; Cancel stays, OK leaves. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    private MailServer server;

    @Before
    public void startServer() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Presses Back, checks the exit dialog shows, clicks one of its buttons; the dialog closes. */
    private static void backThen(MainActivity main, int button) throws Exception {
        // Activity handles Back on the key-up that follows a tracked key-down, so both events are
        // sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.idle(300);
        ExitAppDialogFragment dialog = SignInSteps.find(main, ExitAppDialogFragment.class);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().getWindow().getDecorView().findViewById(button).performClick();
        AppRunner.idle(300);
        // isAdded being false shows that the fragment was dismissed, not just hidden.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void backAsksToExitCancelStaysOkLeaves() throws Exception {
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        MainActivity main = (MainActivity) AppRunner.follow(1500);
        backThen(main, R.id.tv_cancel);
        assertFalse(main.isFinishing());
        backThen(main, R.id.tv_ok);
        assertTrue(main.isFinishing());
    }
}
