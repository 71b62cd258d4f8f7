package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10 compose and send, outbox, drafts; J9 the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    private MailServer server;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        server.createFolder("alice@mail.test", "Drafts");
        MailServer.SPECIAL_USE.put("Drafts", "\\Drafts");
        server.deliver("alice@mail.test", "bob@mail.test", "Hello Alice", "First body");
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        AppRunner.follow(1500);
    }

    @After
    public void stopServer() {
        MailServer.SPECIAL_USE.remove("Drafts");
        server.stop();
    }

    @Test
    public void composedMailArrivesWithHeadersBodyAndSignature() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", "dave@mail.test", "Lunch", "See you at noon");
        assertTrue(shadowOf(compose).clickMenuItem(R.id.action_send));
        AppRunner.follow(500);
        assertTrue("mail sent", server.waitForMail(20000, 3));
        String sent = ComposeSteps.sentWithSubject(server, "Lunch");
        assertTrue(sent, sent.contains("To: carol@mail.test") && sent.contains("Cc: dave@mail.test"));
        assertTrue(sent, sent.contains("See you at noon"));
        assertTrue(sent, sent.contains(Account.getSignatureDefault(compose)));
    }

    @Test
    public void failedSendLeavesMailInOutbox() throws Exception {
        server.stop();
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Offline", "Later");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        AppRunner.follow(500);
        EmailDaoImpl dao = (EmailDaoImpl) EmailDbHelper.getInstance().database.emailDao();
        AppRunner.waitFor("mail in outbox", 20000, () -> CompletableFuture.supplyAsync(() -> dao
                .getOutboxEmails("alice@mail.test", "outbox")).join().stream().anyMatch(e -> "Offline".equals(e.subject)));
    }

    @Test
    public void contactPickerPutsChosenContactInTo() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("", null, "", "");
        compose.inputToMailsView.completionContainer.performClick();
        ContactActivity picker = (ContactActivity) AppRunner.follow(500);
        ListView list = picker.contactListView;
        AppRunner.waitFor("contacts", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int bob = 0;
        while (!list.getAdapter().getItem(bob).toString().contains("bob@mail.test")) bob++;
        list.performItemClick(null, bob, 0);
        assertEquals(compose, AppRunner.follow(500));
        assertEquals("bob@mail.test", compose.inputToMailsView.getListContact().get(0).email);
    }

    @Test
    public void attachmentsStayWithinLimitAndAutoBccIsAdded() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Files", "Here");
        long mb = 1024 * 1024;
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/a", "a.bin", 20 * mb));
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/b", "b.bin", 6 * mb));
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/c", "c.bin", 5 * mb));
        assertEquals("[a.bin, c.bin]", compose.attachFiles.stream().map(f -> f.name).collect(Collectors.toList()).toString());
        compose.fillOutgoingEmail(compose.attachFiles);
        assertTrue(compose.outgoingEmail.bccAddress.isEmpty());
        Paper.book().write("KEY_ENABLE_AUTO_BCC", true);
        compose.fillOutgoingEmail(compose.attachFiles);
        assertEquals("alice@mail.test", compose.outgoingEmail.bccAddress.get(0).email);
    }
}
