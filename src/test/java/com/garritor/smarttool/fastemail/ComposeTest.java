/*
 * Robolectric tests of composing and sending mail against an in-process test mail server. Before
 * each test, signIn starts a fresh server with a Drafts folder mapped to the \Drafts special use
 * and one delivered mail, then signs alice in. stopServer removes that mapping again, because
 * SPECIAL_USE is a static map and would otherwise carry over to other tests. The helpers pick and
 * attach walk the file browser, and sendImageSized answers the image-size dialog. Results are read
 * from the server's mails, the outbox DAO, the drafts folder or the activity's own fields.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.compose.FilesManagerActivity;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import io.paperdb.Paper;

import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Compose and send, outbox, drafts; the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    private MailServer server;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser("alice@mail.test", "secret1");
        server.createFolder("alice@mail.test", "Drafts");
        MailServer.SPECIAL_USE.put("Drafts", "\\Drafts");
        // This pre-delivered mail is counted in server.received(), which is why the later send
        // checks wait for totals above one and why the no-send test expects exactly 1.
        server.deliver("alice@mail.test", "bob@mail.test", "Hello Alice", "First body");
        SignInSteps.signInManually(AppRunner.launch(1000), server, "alice@mail.test", "secret1");
        // The activity is not kept; tests reach the main screen through AppRunner.top() inside
        // ComposeSteps.compose.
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
        // clickMenuItem returns whether the item was found and handled, so the assertion also
        // checks that the send action exists.
        assertTrue(shadowOf(compose).clickMenuItem(R.id.action_send));
        AppRunner.follow(500);
        // The total of 3 is the pre-delivered mail plus one copy each for the To and Cc
        // recipients.
        assertTrue("mail sent", server.waitForMail(20000, 3));
        String sent = ComposeSteps.sentWithSubject(server, "Lunch");
        assertTrue(sent, sent.contains("To: carol@mail.test") && sent.contains("Cc: dave@mail.test"));
        assertTrue(sent, sent.contains("See you at noon"));
        // The account's default signature has to appear somewhere in the raw sent message, not
        // only in the typed body.
        assertTrue(sent, sent.contains(Account.getSignatureDefault(compose)));
    }

    /** Taps the picker's row for the file or folder. */
    static void pick(FilesManagerActivity picker, File file) throws Exception {
        // The short idle lets the picker's list load before fileItems is read.
        AppRunner.idle(300);
        // This is a linear scan for the row whose path equals the file's absolute path; if no row
        // matches, get(row) throws IndexOutOfBoundsException and the test fails.
        int row = 0;
        while (!picker.fileItems.get(row).path.equals(file.getAbsolutePath())) row++;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // target row must be on screen.
        picker.rvFiles.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cv_container).performClick();
    }

    /** Attaches the file through the compose menu's file browser. */
    static void attach(ComposeMailActivity compose, File file) throws Exception {
        shadowOf(compose).clickMenuItem(R.id.action_attach_file);
        FilesManagerActivity picker = (FilesManagerActivity) AppRunner.follow(500);
        // The parent folder's row is tapped first so that the file's own row is listed for the
        // second pick.
        pick(picker, file.getParentFile());
        pick(picker, file);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // Done must return to the very same compose activity, which is checked by identity.
        assertEquals(compose, AppRunner.follow(500));
    }

    @Test
    public void fileFromPickerIsSentAsAttachment() throws Exception {
        // The file lives in the external storage root, so its parent folder is that root, which
        // pick taps first.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "meeting notes".getBytes());
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Notes", "Attached");
        attach(compose, notes);
        shadowOf(compose).clickMenuItem(R.id.action_send);
        AppRunner.follow(500);
        // The total of 2 is the pre-delivered mail plus the single copy for carol.
        assertTrue("mail sent", server.waitForMail(20000, 2));
        String sent = ComposeSteps.sentWithSubject(server, "Notes");
        assertTrue(sent, sent.contains("filename=notes.txt") && sent.contains("meeting notes"));
    }

    /** Sends the picked image with the given size choice; returns the width the recipient gets. */
    private int sendImageSized(File image, String subject, int choice) throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, subject, "Photo");
        attach(compose, image);
        // The count is taken after attaching and before sending, so the wait below is for exactly
        // one more mail even though this helper runs twice in one test.
        int before = server.received().length;
        shadowOf(compose).clickMenuItem(R.id.action_send);
        // Idle is used here rather than follow, because sending with an image first shows a
        // size-choice dialog in the same activity.
        AppRunner.idle(1000);
        ListView sizes = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The click uses the adapter's own view for position choice and passes choice as both
        // position and id.
        sizes.performItemClick(sizes.getAdapter().getView(choice, null, sizes), choice, choice);
        AppRunner.follow(500);
        assertTrue("mail sent", server.waitForMail(20000, before + 1));
        // The sent mail is multipart, so the loop finds the part named photo.png and decodes it
        // only to read its width.
        MimeMultipart parts = (MimeMultipart) ComposeSteps.sent(server, subject).getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            if ("photo.png".equals(parts.getBodyPart(i).getFileName())) {
                return BitmapFactory.decodeStream(parts.getBodyPart(i).getInputStream()).getWidth();
            }
        }
        throw new AssertionError("no photo.png in " + subject);
    }

    private static ListView list(View view) {
        // Returns the first ListView in depth-first order, or null when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * NATIVE graphics makes Bitmap compress and decode produce real pixels, so the received widths
     * can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resizedImageIsSentScaledAndActualSizeWhole() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "photo.png");
        image.getParentFile().mkdirs();
        // The source is 2400 by 1800 pixels: choice 0 must arrive 640 wide, and choice 2 keeps the
        // full 2400.
        Bitmap bitmap = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(640, sendImageSized(image, "Small photo", 0));
        assertEquals(2400, sendImageSized(image, "Whole photo", 2));
    }

    @Test
    public void sendNeedsARecipientAndWellFormedAddresses() throws Exception {
        // An empty To creates no chip, so pressing send must show the no-recipient toast instead.
        ComposeMailActivity compose = ComposeSteps.compose("", null, "Nobody", "Text");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        assertEquals(compose.getString(R.string.msg_no_recipient), ShadowToast.getTextOfLatestToast());
        // An address without an @ still becomes a chip, and the toast then names it after the
        // invalid-email text.
        ComposeSteps.type(compose.inputToMailsView, "carol.mail.test");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        assertEquals(compose.getString(R.string.msg_invalid_email) + " carol.mail.test", ShadowToast.getTextOfLatestToast());
        // The pause gives any send that did start time to reach the server before the count is
        // checked.
        AppRunner.idle(2000);
        assertEquals("only the mail delivered before", 1, server.received().length);
    }

    @Test
    public void failedSendLeavesMailInOutbox() throws Exception {
        // The server is stopped before composing, so the send cannot reach it.
        server.stop();
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Offline", "Later");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        AppRunner.follow(500);
        EmailDaoImpl dao = EmailDbHelper.getInstance().database.emailDao();
        // The test polls until alice's outbox holds a mail with the subject Offline; each DAO call
        // runs on a common-pool thread and is joined.
        AppRunner.waitFor("mail in outbox", 20000, () -> CompletableFuture.supplyAsync(() -> dao
                .getOutboxEmails("alice@mail.test", "outbox")).join().stream().anyMatch(e -> "Offline".equals(e.subject)));
    }

    @Test
    public void backSavesDraftThatReopensFromDrafts() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Plan", "Draft text");
        // Back asks whether to keep the mail, and the positive button is pressed to save it as a
        // draft.
        compose.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = (MainActivity) AppRunner.follow(1000);
        AppRunner.idle(3000);
        // The drawer row whose folder has folderType 4 is clicked; get() throws if no row has that
        // type.
        main.navigationView.navFolderItems.stream().filter(row -> ((EmailFolder) row.getTag()).folderType == 4)
                .findFirst().get().performClick();
        // The server's copy is listed first; its body (shown as the snippet) is fetched after.
        AppRunner.waitFor("draft's snippet", 20000, () -> AppRunner.visibleTexts(main).stream().anyMatch(t -> t.startsWith("Draft text")));
        ComposeSteps.clickText(main, "Plan");
        ComposeMailActivity draft = (ComposeMailActivity) AppRunner.follow(1000);
        assertEquals("Plan", draft.edtSubject.getText().toString());
        // The reopened draft restores its recipient as the first chip in the To list.
        assertEquals("carol@mail.test", draft.inputToMailsView.getListContact().get(0).email);
        assertTrue(draft.editor.getText().toString().contains("Draft text"));
    }

    @Test
    public void contactPickerPutsChosenContactInTo() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("", null, "", "");
        // Tapping the To field's container opens the contact picker.
        compose.inputToMailsView.completionContainer.performClick();
        ContactActivity picker = (ContactActivity) AppRunner.follow(500);
        ListView list = picker.contactListView;
        AppRunner.waitFor("contacts", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int bob = 0;
        while (!list.getAdapter().getItem(bob).toString().contains("bob@mail.test")) bob++;
        // The item click passes a null view and id 0, giving only the position of bob's row.
        list.performItemClick(null, bob, 0);
        assertEquals(compose, AppRunner.follow(500));
        assertEquals("bob@mail.test", compose.inputToMailsView.getListContact().get(0).email);
    }

    @Test
    public void attachmentsStayWithinLimitAndAutoBccIsAdded() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("carol@mail.test", null, "Files", "Here");
        // mb is 1048576 bytes.
        long mb = 1024 * 1024;
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/a", "a.bin", 20 * mb));
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/b", "b.bin", 6 * mb));
        compose.addAttachmentIfUnderLimit(ComposeMailActivity.attachmentOf("/c", "c.bin", 5 * mb));
        // 20 MB is kept, 6 MB is refused at a total of 26 MB, and 5 MB is kept at a total of 25
        // MB, so the limit sits at or above 25 MB and below 26 MB.
        assertEquals("[a.bin, c.bin]", compose.attachFiles.stream().map(f -> f.name).collect(Collectors.toList()).toString());
        // fillOutgoingEmail builds outgoingEmail from the form; with the Paper flag unset, no BCC
        // is added.
        compose.fillOutgoingEmail(compose.attachFiles);
        assertTrue(compose.outgoingEmail.bccAddress.isEmpty());
        Paper.book().write("KEY_ENABLE_AUTO_BCC", true);
        compose.fillOutgoingEmail(compose.attachFiles);
        // Once KEY_ENABLE_AUTO_BCC is true, the next fill adds the signed-in address as the first
        // BCC.
        assertEquals("alice@mail.test", compose.outgoingEmail.bccAddress.get(0).email);
    }

    @Test
    public void closedContactPickerTakesItsLetterOverlayAway() throws Exception {
        ComposeMailActivity compose = ComposeSteps.compose("", null, "", "");
        compose.inputToMailsView.completionContainer.performClick();
        ContactActivity picker = (ContactActivity) AppRunner.follow(500);
        // The letter overlay is attached to a window while the picker shows.
        assertTrue(picker.letterOverLay.isAttachedToWindow());
        picker.onBackPressed();
        assertEquals(compose, AppRunner.follow(500));
        // The picker's controller destroys it explicitly, after which the overlay must no longer
        // be attached.
        AppRunner.controllers.get(picker).destroy();
        AppRunner.idle(300);
        assertFalse(picker.letterOverLay.isAttachedToWindow());
    }
}
