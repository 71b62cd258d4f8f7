/*
 * Checks the reply, reply-all and forward screens. The end-to-end tests go through openAndTap: it
 * starts a local MailServer with one mail, signs in, opens the mail and taps a fab. sendAndCheck
 * then sends the draft and inspects the raw message the server received. The other tests skip the
 * server: signInLocally sets a current account, and open starts ReplyActivity or ForwardActivity
 * directly from an Email built by mail. That way the subject-prefix and recipient rules are
 * checked on their own. stopServer stops a server only if openAndTap started one.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.compose.ForwardActivity;
import com.garritor.smarttool.fastemail.ui.compose.ReplyActivity;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

import app.email.dao.AccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reply, reply all and forward of a received mail; the subject prefix and recipient rules. */
@RunWith(RobolectricTestRunner.class)
public class ReplyForwardTest {

    /**
     * Stays null in the tests that use signInLocally. It is set only by openAndTap.
     */
    private MailServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Signs in with one mail (Cc carol, dave and alice; notes.txt attached), opens it, taps fab. */
    private ComposeMailActivity openAndTap(int fab) throws Exception {
        // Every call starts a new server, so a test may call this at most once.
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Meet at six");
        MimeBodyPart file = new MimeBodyPart();
        file.setText("bring maps");
        file.setFileName("notes.txt");
        file.setDisposition(Part.ATTACHMENT);
        // alice is also in the Cc, so reply-all has to drop her as the current account.
        server.deliver("alice@mail.test", "bob@mail.test", "Plans", new MimeMultipart(text, file),
                "carol@mail.test", "dave@mail.test", "alice@mail.test");
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        ComposeSteps.clickText(AppRunner.follow(1500), "Plans");
        // fab is the id of the button to tap: reply, reply-all or forward.
        SignInSteps.click(AppRunner.follow(1500), fab);
        ComposeMailActivity compose = (ComposeMailActivity) AppRunner.follow(1000);
        // A non-empty subject shows that the screen has filled its fields from the mail.
        AppRunner.waitFor("fields", 10000, () -> compose.edtSubject.length() > 0);
        return compose;
    }

    private static String emails(InputMoreMailsView field) {
        return field.getListContact().stream().map(c -> c.email).collect(Collectors.joining(","));
    }

    private void sendAndCheck(ComposeMailActivity compose, String subject, String to, String... parts) throws Exception {
        compose.editor.setText("Fine");
        assertTrue(shadowOf(compose).clickMenuItem(R.id.action_send));
        AppRunner.follow(500);
        // Two mails on the server means the delivered original plus the one just sent.
        assertTrue("sent", server.waitForMail(20000, 2));
        // The raw sent message must contain every expected part, and a To header line naming the
        // recipient.
        String sent = ComposeSteps.sentWithSubject(server, subject);
        for (String part : parts) assertTrue(sent, sent.contains(part));
        assertTrue(sent, sent.contains("Fine") && sent.lines().anyMatch(l -> l.startsWith("To:") && l.contains(to)));
    }

    @Test
    public void replyGoesToSenderWithQuotedOriginal() throws Exception {
        ComposeMailActivity reply = openAndTap(R.id.fab_reply);
        assertEquals("bob@mail.test", emails(reply.inputToMailsView));
        assertEquals("Re: Plans", reply.edtSubject.getText().toString());
        // The original body must be quoted into the reply.
        sendAndCheck(reply, "Re: Plans", "bob@mail.test", "Meet at six");
    }

    @Test
    public void replyAllCopiesOthersButNotThisAccount() throws Exception {
        ComposeMailActivity reply = openAndTap(R.id.fab_reply_all);
        // Gives the recipient fields time to fill before they are read.
        AppRunner.idle(300);
        assertEquals("bob@mail.test", emails(reply.inputToMailsView));
        // carol and dave are copied. alice, although in the original Cc, is left out as the
        // account in use.
        assertEquals("carol@mail.test,dave@mail.test", emails(reply.inputCcMailsView));
    }

    @Test
    public void forwardKeepsAttachments() throws Exception {
        ComposeMailActivity forward = openAndTap(R.id.fab_forward);
        assertEquals("Fwd: Plans", forward.edtSubject.getText().toString());
        ComposeSteps.type(forward.inputToMailsView, "erin@mail.test");
        AppRunner.idle(300);
        // The attachment's name and text must both reach the sent message.
        sendAndCheck(forward, "Fwd: Plans", "erin@mail.test", "Meet at six", "notes.txt", "bring maps");
    }

    /** The reply (type 1, 2) or forward (3) screen for the mail, opened as a notification opens it. */
    private static ComposeMailActivity open(int type, Email email) {
        // Only type 3 opens ForwardActivity; every other type opens ReplyActivity. The mail and
        // the type travel in the intent extras under the keys the compose screens read.
        Class<? extends ComposeMailActivity> cls = type == 3 ? ForwardActivity.class : ReplyActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("PASS_EMAIL_ID_IN_REALM", email).putExtra("type_repty_mail", type);
        // setup runs create, start and resume, so the fields are filled as on a normal launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Email mail(String subject, String folder) {
        Email email = new Email("m1");
        email.subject = subject;
        email.body = "b";
        email.folderName = folder;
        email.fromAddress = "bob@mail.test";
        // To holds the account's own address plus carol. Cc repeats bob, the sender, next to dave.
        email.toAddress = new ArrayList<>(Arrays.asList(new Contact("me@mail.test"), new Contact("carol@mail.test")));
        email.ccAddress = new ArrayList<>(Arrays.asList(new Contact("bob@mail.test"), new Contact("dave@mail.test")));
        email.bccAddress = new ArrayList<>();
        return email;
    }

    @Test
    public void subjectPrefixesCountRepeats() {
        signInLocally();
        // Each row gives the reply type, the original subject and the expected subject. Repeated
        // prefixes are counted into brackets: Re: Re: Hi under type 2 gives Re[3]: Hi, two
        // existing plus one. A non-numeric bracket stays unchanged. Forwarding a Re subject puts
        // Fwd: in front without merging the two.
        String[][] cases = {{"1", "Hi", "Re: Hi"}, {"1", "Re: Hi", "Re[2]: Hi"}, {"2", "Re: Re: Hi", "Re[3]: Hi"},
                {"1", "Re[3]: Hi", "Re[4]: Hi"}, {"1", "Re[x]: Hi", "Re[x]: Hi"}, {"3", "Hi", "Fwd: Hi"},
                {"3", "Fwd: Fwd: Hi", "Fwd[3]: Hi"}, {"3", "Fwd[2]: Hi", "Fwd[3]: Hi"}, {"3", "Re: Hi", "Fwd: Re: Hi"}};
        for (String[] c : cases) {
            // Each case opens its own activity. The original subject serves as the failure
            // message.
            assertEquals(c[1], c[2], open(Integer.parseInt(c[0]), mail(c[1], "INBOX")).edtSubject.getText().toString());
        }
    }

    @Test
    public void recipientsFollowFolderAndReplyType() throws Exception {
        signInLocally();
        // The mail sits in Sent, so it was written by this account and a plain reply goes to its
        // original To list.
        ComposeMailActivity reply = open(1, mail("Hi", "Sent"));
        ComposeMailActivity replyAllSent = open(2, mail("Hi", "Sent"));
        ComposeMailActivity replyAllInbox = open(2, mail("Hi", "INBOX"));
        AppRunner.idle(300);
        // A plain reply from Sent keeps the full To list, including the account's own address.
        assertEquals("me@mail.test,carol@mail.test", emails(reply.inputToMailsView));
        // Reply-all from Sent drops the account's own address from To and copies the original Cc
        // unchanged.
        assertEquals("carol@mail.test", emails(replyAllSent.inputToMailsView));
        assertEquals("bob@mail.test,dave@mail.test", emails(replyAllSent.inputCcMailsView));
        // From INBOX, reply-all answers the sender. It copies the other To and Cc addresses
        // without the account or the sender, which leaves carol and dave.
        assertEquals("bob@mail.test", emails(replyAllInbox.inputToMailsView));
        assertEquals("carol@mail.test,dave@mail.test", emails(replyAllInbox.inputCcMailsView));
    }

    /** An account me@mail.test whose sent folder is "Sent", as sign-in leaves it. */
    private static void signInLocally() {
        Account account = new Account();
        account.setAccountEmail("me@mail.test");
        // A single folder named Sent, which the recipient rules use to tell sent mail from
        // received mail.
        account.listAnotherFolder = new ArrayList<>(Arrays.asList(new EmailFolder("Sent", null, "Sent", null, null, 2)));
        // Sets the static current account that the compose screens read.
        AccountManager.setCurrentAccount(account);
    }

    @Test
    public void draftWhoseAttachmentCannotBeLoadedIsNotCalledSaved() throws Exception {
        ComposeMailActivity forward = openAndTap(R.id.fab_forward);
        ComposeSteps.type(forward.inputToMailsView, "erin@mail.test");
        AppRunner.idle(300);
        // With the server stopped, the forwarded attachment cannot be fetched when the draft is
        // saved.
        server.stop();
        forward.onBackPressed();
        // The toast count is taken before confirming, so the wait below reacts only to a new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor("draft outcome", 20000, () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(forward.getString(R.string.m_error_common), ShadowToast.getTextOfLatestToast());
        assertFalse("the forward stays open with its text", forward.isFinishing());
    }
}
