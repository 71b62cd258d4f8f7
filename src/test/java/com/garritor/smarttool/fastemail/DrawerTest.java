/*
 * Tests the main screen's navigation drawer against the test server with two users, each holding
 * one inbox mail whose subject identifies the account. folderTitles reads the labels of the
 * drawer's folder rows. waitForAccount polls until the current account, the drawer header and the
 * mail list all agree on one account. signOut confirms the sign-out dialog. One test checks the
 * folder list and opening folders and settings, and the other adds BOB through the sign-in
 * screens, switches back to ME, then signs both out until the sign-in home shows.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;
import com.garritor.smarttool.fastemail.ui.main.customview.NavigationItemView;
import com.garritor.smarttool.fastemail.ui.setting.SettingsActivity;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's account header and folders, account add / switch / sign out, settings. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The addresses come from MailListTest, so its signIn helper and this class use the same
     * accounts.
     */
    static final String ME = MailListTest.ME, BOB = MailListTest.BOB;
    private MailServer server;

    @Before
    public void startServer() throws Exception {
        server = MailServer.start();
        server.addUser(ME, "secret1");
        server.addUser(BOB, "secret2");
        // Each mailbox gets a distinct subject, which waitForAccount uses to tell whose inbox is
        // listed.
        server.deliver(ME, "carol@mail.test", "For Alice", "a");
        server.deliver(BOB, "carol@mail.test", "For Bob", "b");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static List<String> folderTitles(MainNavigationView nav) {
        return nav.navFolderItems.stream().map(row -> ((TextView) row.findViewById(R.id.nav_text)).getText().toString())
                .collect(Collectors.toList());
    }

    static void waitForAccount(MainActivity main, String email, String subject) throws Exception {
        // All three conditions must hold in the same poll, so a switch counts as done only when
        // the account store, the header and the list agree.
        AppRunner.waitFor(email + "'s inbox", 30000, () -> email.equals(AccountManager.getCurrentAccountEmail())
                && email.equals(main.navigationView.tvMailAddress.getText().toString())
                && MailListTest.subjects(main).contains(subject));
    }

    @Test
    public void drawerShowsAccountAndFoldersAndOpensFolderAndSettings() throws Exception {
        // The Sent mail and the Archive folder are created before sign-in, so the first folder
        // load already includes them.
        server.deliverTo("Sent", ME, ME, "Sent report", "s");
        server.createFolder(ME, "Archive");
        MainActivity main = MailListTest.signIn(server);
        MainNavigationView nav = main.navigationView;
        assertEquals(ME, nav.tvMailAddress.getText().toString());
        // There are five rows: three app folders followed by the two server folders.
        AppRunner.waitFor("folders", 20000, () -> folderTitles(nav).size() == 5);
        // The index 4 used below for Sent, and the local indices 1 and 2, rely on this order.
        assertEquals(List.of("Inbox", "Outbox", "Snoozed", "Archive", "Sent"), folderTitles(nav));

        NavigationItemView sent = nav.navFolderItems.get(4);
        sent.performClick();
        AppRunner.waitFor("Sent's mails", 20000, () -> MailListTest.subjects(main).contains("Sent report"));
        assertTrue(sent.isSelected());
        assertEquals("Sent", main.toolBar.tvTitle.getText().toString());
        // The Sent list must no longer show the inbox mail.
        assertTrue(!MailListTest.subjects(main).contains("For Alice"));
        // The local folders, empty here, show the empty text, not the loading view.
        for (int local = 1; local <= 2; local++) {
            // Rows 1 and 2 are Outbox and Snoozed; each must show the d2_no_mails text.
            nav.navFolderItems.get(local).performClick();
            AppRunner.waitFor(folderTitles(nav).get(local) + " empty", 10000,
                    () -> AppRunner.visibleTexts(main).contains(main.getString(R.string.d2_no_mails)));
        }

        nav.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingsActivity.class, AppRunner.follow(800).getClass());
    }

    @Test
    public void secondAccountIsAddedSwitchedToAndSignedOut() throws Exception {
        MainActivity main = MailListTest.signIn(server);
        waitForAccount(main, ME, "For Alice");
        MainNavigationView nav = main.navigationView;
        // The all-accounts button leads to the sign-in home, where another account is added.
        nav.findViewById(R.id.btn_all_account_mail).performClick();
        Activity home = AppRunner.follow(800);
        assertEquals(SignInHomeActivity.class, home.getClass());
        // The server settings saved for the domain at the first sign-in are reused.
        SignInSteps.click(home, R.id.btn_other_mail);
        SignInSteps.type(home, R.id.edt_email, BOB);
        SignInSteps.type(home, R.id.edt_password, "secret2");
        SignInSteps.click(home, R.id.btn_sign_in);
        AppRunner.waitFor("sign-in to finish", 30000, home::isFinishing);
        // After BOB's sign-in finishes, the same main activity is shown again.
        assertEquals(main, AppRunner.follow(1500));
        waitForAccount(main, BOB, "For Bob");
        AppRunner.waitFor("two accounts in the strip", 10000, () -> nav.rcAccounts.getChildCount() == 2);

        for (int i = 0; i < 2; i++) {
            View row = nav.rcAccounts.getChildAt(i);
            // Only the row without a visible pointer is tapped, which switches from BOB back to
            // ME.
            if (row.findViewById(R.id.iv_pointer).getVisibility() != View.VISIBLE) row.findViewById(R.id.rlt_container).performClick();
        }
        waitForAccount(main, ME, "For Alice");

        // Signing ME out leaves BOB as the current account; the second sign-out leaves none and
        // returns to the sign-in home.
        signOut(nav);
        waitForAccount(main, BOB, "For Bob");
        AppRunner.waitFor("one account left", 10000, () -> nav.rcAccounts.getChildCount() == 1);
        signOut(nav);
        assertEquals(SignInHomeActivity.class, AppRunner.follow(800).getClass());
    }

    static void signOut(MainNavigationView nav) throws Exception {
        nav.findViewById(R.id.btn_sign_out).performClick();
        // The idle lets the confirm dialog show before it is looked up.
        AppRunner.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(300);
    }
}
