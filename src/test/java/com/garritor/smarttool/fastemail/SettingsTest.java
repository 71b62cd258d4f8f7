/*
 * Drives the settings screen of a signed-in account under Robolectric and checks each row in up to
 * three ways: what the row shows, what screen or intent it opens, and where the choice shows up
 * afterwards (the main screen, the compose screen, a sent message or stored values). Every test
 * starts from the same fixture: a fresh local mail server with one user and one delivered mail, a
 * manual sign-in through SignInSteps, a wait for the main screen's profile area, then the settings
 * screen opened from the drawer. The open and back helpers pair one action with AppRunner.follow,
 * so each step hands back the Activity that follow returns.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;
import com.garritor.smarttool.fastemail.ui.setting.autobcc.AutoBccActivity;
import com.garritor.smarttool.fastemail.ui.setting.noti.NotificationActivity;

import app.mail.util.MailUtils;
import app.ui.settings.signature.SignatureEditDialog;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's rows, their screens and links, and where the app reads each choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * New for every test and stopped in stopServer, so no user or mail carries over from one test
     * to the next.
     */
    private MailServer server;
    /**
     * The settings screen the tests act on; choicesAreKeptAndUsed replaces it after going back to
     * the main screen and opening settings again.
     */
    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        server.deliver("alice@mail.test", "bob@mail.test", "Hello Alice", "First body");
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        AppRunner.follow(1500);
        // openSettings clicks the drawer button on AppRunner.top(), so the main screen must be on
        // top first; its profile container is the sign that it is.
        AppRunner.waitFor("the inbox's mail", 30000, () -> AppRunner.top().findViewById(R.id.container_profile) != null);
        settings = SignInSteps.openSettings();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks a row of the given screen and returns what AppRunner.follow(500) gives afterwards,
     * which callers cast to, or compare with, the screen the row should open.
     */
    static Activity open(Activity from, int row) throws Exception {
        SignInSteps.click(from, row);
        return AppRunner.follow(500);
    }

    /**
     * Pairs the back press with follow the same way, so callers can check which screen lies
     * underneath.
     */
    static Activity back(Activity screen) throws Exception {
        screen.onBackPressed();
        return AppRunner.follow(500);
    }

    @Test
    public void choicesAreKeptAndUsed() throws Exception {
        // The avatar row turned off must hide the profile container on the main screen and still
        // read as off in a newly opened settings screen, so the choice outlives the settings
        // activity.
        SignInSteps.click(settings, R.id.btn_enable_avatar);
        // main is kept for the compose step at the end of this test.
        Activity main = back(settings);
        assertEquals(View.GONE, main.findViewById(R.id.container_profile).getVisibility());
        settings = SignInSteps.openSettings();
        assertFalse(((ItemSetting) settings.findViewById(R.id.btn_enable_avatar)).isSwitchChecked());

        Activity signature = open(settings, R.id.btn_create_your_signature);
        SignInSteps.click(signature, R.id.lnl_signature);
        // The edit dialog is a fragment, so it is found through the fragment manager and its
        // fields are set directly.
        SignatureEditDialog edit = SignInSteps.find((FragmentActivity) signature, SignatureEditDialog.class);
        edit.edtContent.setText("Alice, accounts");
        edit.btnRight.performClick();
        // Gives the save 200 ms before the signature screen's text is read.
        AppRunner.idle(200);
        assertEquals("Alice, accounts", ((TextView) signature.findViewById(R.id.tv_your_signature)).getText().toString());
        back(signature);

        // Only turns auto Bcc on; autoBccTargets shows this also turns "bcc me" on with the
        // account's own address, so the mail sent below should come back to alice.
        SignInSteps.click(open(settings, R.id.btn_bcc), R.id.btn_auto_bcc);
        // Back from the Bcc screen must land on the very same settings Activity instance.
        assertEquals(settings, back(AppRunner.top()));
        back(settings);

        SignInSteps.click(main, R.id.btn_compose_mail);
        ComposeMailActivity compose = (ComposeMailActivity) AppRunner.follow(500);
        // The compose screen starts with the signature saved earlier in this test.
        assertEquals("Alice, accounts", compose.edtMySignature.getText().toString());
        compose.inputToMailsView.completionView.append("carol@mail.test");
        compose.edtSubject.setText("Weekly");
        compose.editor.setText("Numbers inside");
        // clickMenuItem reports whether the activity handled the send item, so a send item that is
        // missing or unhandled fails here.
        assertTrue(shadowOf(compose).clickMenuItem(R.id.action_send));
        AppRunner.follow(500);
        // Alice's inbox starts with the one mail delivered in openSettings, so a count of 2 means
        // the Bcc copy has arrived; the wait allows 20 s.
        AppRunner.waitFor("Bcc copy in alice's inbox", 20000, () -> server.messages("alice@mail.test", "INBOX").size() == 2);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Carol's first inbox message is the sent mail; writing out its whole MIME form lets the
        // check look at headers and body together.
        server.messages("carol@mail.test", "INBOX").get(0).getMimeMessage().writeTo(sent);
        // The message argument prints the whole mail when the signature is missing.
        assertTrue(sent.toString(), sent.toString().contains("Alice, accounts"));
    }

    @Test
    public void linksAndPreferenceRows() throws Exception {
        // tv_version is a plain TextView, so sub reads its own text; only the ending (a space,
        // then the version) is checked.
        assertTrue(sub(R.id.tv_version).endsWith(" 4.2.0"));
        // Share goes through a chooser, which tap unwraps; the text must carry a link whose id
        // parameter is the app's package name.
        Intent share = tap(R.id.btn_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + settings.getPackageName()));
        // Report opens a mailto URI to the support address.
        assertEquals("mailto:support@mailapp.example", tap(R.id.btn_report).getDataString());
        // More apps opens a market URI.
        assertEquals("market", tap(R.id.btn_more_app).getData().getScheme());
        assertTrue(tap(R.id.home_page).getDataString().startsWith("http"));
        assertTrue(tap(R.id.privacy_policy).getDataString().startsWith("http"));
        // Rate app opens a dialog rather than an intent; its negative button starts the next
        // activity, so tap(0) reads that intent without clicking another row.
        SignInSteps.click(settings, R.id.btn_rate_app);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(tap(0).getDataString().startsWith("mailto:"));

        SignInSteps.click(settings, R.id.btn_enable_resize);
        // Paper returns the default true when the key is missing, so only a stored false passes:
        // the resize row must write its choice straight away.
        assertFalse(Paper.book().read("KEY_ENABLE_RESIZE_IMAGE", true));
        // The notification row opens a screen of its own instead of toggling in place.
        Activity notification = open(settings, R.id.btn_enable_notification);
        assertEquals(NotificationActivity.class, notification.getClass());
        SignInSteps.click(notification, R.id.btn_enable_sound);
        // Both sound and notifications are turned off on that screen before going back.
        SignInSteps.click(notification, R.id.btn_enable_notification);
        assertEquals(settings, back(notification));
        // Both flags are read back through MailUtils; the || makes the check fail if either one is
        // still on.
        assertFalse(MailUtils.isSoundEnabled() || MailUtils.isNotificationEnabled());
        // The row's subtitle must then read as off.
        assertEquals(settings.getString(R.string.noti_off), sub(R.id.btn_enable_notification));
    }

    @Test
    public void autoBccTargets() throws Exception {
        AutoBccActivity bcc = (AutoBccActivity) open(settings, R.id.btn_bcc);
        // Turning auto Bcc on also switches "bcc me" on and makes the account's own address the
        // first target.
        SignInSteps.click(bcc, R.id.btn_auto_bcc);
        assertTrue(bcc.btnBbcMe.isSwitchChecked());
        assertEquals("alice@mail.test", MailUtils.getAutoBccContacts().get(0).email);
        // Turning "bcc me" off with no other target also turns auto Bcc off and leaves the target
        // list empty.
        SignInSteps.click(bcc, R.id.btn_bbc_me);
        assertFalse(bcc.btnAutoBcc.isSwitchChecked());
        assertTrue(MailUtils.getAutoBccContacts().isEmpty());

        // Second round: auto Bcc on again, then "others" on before any address is given.
        SignInSteps.click(bcc, R.id.btn_auto_bcc);
        SignInSteps.click(bcc, R.id.btn_bbc_other);
        // Back is refused while "others" is on with no address, so the screen must not be
        // finishing.
        bcc.onBackPressed();
        assertFalse("others on with no address", bcc.isFinishing());
        // With an address typed, back goes through: the list holds the own address first and the
        // typed one second, and the settings row's subtitle reads as on.
        bcc.inputBccMailsView.completionView.append("carol@mail.test");
        assertEquals(settings, back(bcc));
        assertEquals(2, MailUtils.getAutoBccContacts().size());
        assertEquals("carol@mail.test", MailUtils.getAutoBccContacts().get(1).email);
        assertEquals(settings.getString(R.string.noti_on), sub(R.id.btn_bcc));
    }

    /** Taps a settings row (none for 0); the intent it started, the one offered when a chooser. */
    Intent tap(int row) throws Exception {
        // Row 0 skips the click, for intents started by something other than a row, such as a
        // dialog button.
        if (row != 0) SignInSteps.click(settings, row);
        AppRunner.idle(100);
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // intent is seen once; if nothing was started it gives null and the next line throws,
        // failing the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A chooser carries the real intent in EXTRA_INTENT; returning that lets callers check the
        // action and data directly.
        return started.hasExtra(Intent.EXTRA_INTENT) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    /** The subtitle of a settings row (the text of a plain text view). */
    String sub(int id) {
        View row = settings.findViewById(id);
        // ItemSetting rows give their subtitle through tvSub; any other view is cast to TextView
        // and read whole, so a view of neither kind throws ClassCastException.
        return ((TextView) (row instanceof ItemSetting ? ((ItemSetting) row).tvSub : row)).getText().toString();
    }
}
