/*
 * Checks the one full sign-in path end to end: a fresh local server with alice and one mail,
 * SignInSteps.signInManually from the launched app, then the main screen, the current account with
 * an inbox folder name, and the delivered mail's subject listed on screen.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.email.dao.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in from the app's start with manual server settings against a local server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private MailServer server;

    @Before
    public void startServer() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        server.deliver("alice@mail.test", "bob@mail.test", "Hello Alice", "First body");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void manualSignInKeepsAccountAndShowsInbox() throws Exception {
        Activity home = AppRunner.launch(1000);
        SignInSteps.signInManually(home, server, "alice@mail.test", "secret1");
        // follow gives the screen that replaced the finished sign-in screen, which must be
        // MainActivity.
        Activity shown = AppRunner.follow(1500);
        assertEquals(MainActivity.class, shown.getClass());
        Account account = AccountManager.getCurrentAccount();
        assertEquals("alice@mail.test", account.getAccountEmail());
        // A known inbox folder name shows the sign-in also read the server's folders.
        assertNotNull(account.getFolderNameInbox());
        // Up to 20 s for the inbox to list the subject delivered in startServer.
        AppRunner.waitFor("the inbox to list the server's mail", 20000, () -> AppRunner.visibleTexts(shown).contains("Hello Alice"));
    }
}
