/*
 * Drives the signed-in app under Robolectric against a local MailServer to check reading mail: the
 * unread mark on a list row, the detail pager's body WebView, inline images written out as files,
 * attachment download and open, the sender's contact screen and server search. signIn runs before
 * every test, delivers the same five mails to alice and signs in through the UI, so each test
 * starts from the same inbox. stopServer ends that server. The view-tree helpers find, text and
 * row locate views on screen, and page and body read the current page of MailDetailActivity. Tests
 * combine these helpers with AppRunner waits whenever a result arrives asynchronously.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;
import com.garritor.smarttool.fastemail.ui.detail.contact.DetailContactActivity;
import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.main.SearchFragment;

import app.main.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Reading a mail from the list, its inline image and attachment, its sender's contact. */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    /**
     * ME is the signed-in account. BOB carries a display name, so the sender is expected to show
     * as just "Bob".
     */
    private static final String ME = "alice@mail.test", BOB = "Bob <bob@mail.test>";
    /**
     * Image and attachment payloads of 300 and 3000 bytes. Tests compare the files the app writes
     * against these arrays and their lengths.
     */
    private static final byte[] PNG = new byte[300], REPORT = new byte[3000];
    /**
     * Started fresh in signIn for every test and stopped in stopServer.
     */
    private MailServer server;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser(ME, "secret1");
        // A plain-text mail whose URL the body view is expected to turn into a link.
        server.deliver(ME, "carol@mail.test", "Hello Alice", "First body, see http://r.test/x");
        server.deliver(ME, BOB, "Photo", new MimeMultipart("related",
                part("<p>Look at <a href=\"http://x.test/\">this</a> <img src=\"cid:dot@mail.test\"></p>", "text/html", null, null, null),
                part(PNG, "image/png", MimeBodyPart.INLINE, "dot.png", "<dot@mail.test>")));
        // The attachment is sent as application/octet-stream, yet the open intent is later
        // expected as text/plain, so that type must come from the .txt name.
        server.deliver(ME, BOB, "Report", new MimeMultipart(part("See the report", "text/plain", null, null, null),
                part(REPORT, "application/octet-stream", MimeBodyPart.ATTACHMENT, "report.txt", null)));
        // The PNG is marked ATTACHMENT but referenced by cid in the body, so only a.bin and b.bin
        // are expected as listed files. The trailing dave address gives the mail a second
        // receiver.
        server.deliver(ME, "carol@mail.test", "Two files", new MimeMultipart(
                part("<p>Two files and <img src=\"cid:pic@mail.test\"></p>", "text/html", null, null, null),
                part(PNG, "image/png", MimeBodyPart.ATTACHMENT, "pic.png", "<pic@mail.test>"),
                part(REPORT, "application/octet-stream", MimeBodyPart.ATTACHMENT, "a.bin", null),
                part(REPORT, "application/octet-stream", MimeBodyPart.ATTACHMENT, "b.bin", null)), "dave@mail.test");
        // A fresh process has no FileProvider roots cached (Robolectric keeps the last test's).
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection. Clearing the map makes
        // FileProvider read its paths again for this test's application.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Grants both storage permissions to the Robolectric application before launch, so code
        // that checks them at runtime sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signs in through the UI as alice. The follow after it moves on to the activity that
        // sign-in starts, which later helpers read as the main list.
        SignInSteps.signInManually(AppRunner.launch(1000), server, ME, "secret1");
        AppRunner.follow(1500);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds one MIME part. A String is sent as its default-charset bytes and a byte[] as is.
     * Disposition, file name and Content-ID are set only when non-null. Any other data type fails
     * the byte[] cast.
     */
    private static MimeBodyPart part(Object data, String type, String disposition, String name, String cid) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(data instanceof String ? ((String) data).getBytes() : (byte[]) data, type)));
        if (disposition != null) part.setDisposition(disposition);
        if (name != null) part.setFileName(name);
        if (cid != null) part.setContentID(cid);
        return part;
    }

    /** The first shown view under root that passes the test, or null. */
    static View find(View root, Predicate<View> test) {
        // Only a view that isShown can match, which needs it and all its ancestors visible. The
        // search is depth-first and preorder, so a matching parent wins over its children. Hidden
        // subtrees are still walked but can never match.
        if (root.isShown() && test.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The main list's row showing this subject, once the list shows it. */
    static View row(String subject) throws Exception {
        // The top activity's decor view covers the whole window, so the subject is found wherever
        // the list is laid out.
        View list = AppRunner.top().getWindow().getDecorView();
        // Rows appear only after the list loads from the server, hence the 30000 ms limit.
        AppRunner.waitFor("row " + subject, 30000, () -> text(list, subject) != null);
        View row = text(list, subject);
        while (row.getId() != R.id.view_main_container) row = (View) row.getParent();
        return row;
    }

    /** Taps the row as a user does and follows to the detail screen. */
    static MailDetailActivity openRow(String subject) throws Exception {
        // performClick runs the row's click listener as a tap would. follow then returns the
        // activity that the tap started.
        row(subject).performClick();
        return (MailDetailActivity) AppRunner.follow(800);
    }

    static boolean unread(String subject) throws Exception {
        // Unread is read off the visibility of the row's status icon.
        return row(subject).findViewById(R.id.imv_status).isShown();
    }

    static MailDetailFragment page(MailDetailActivity detail) {
        // fragments is indexed like the pager items, so the current item's index selects the
        // fragment now on screen.
        return detail.fragments.get(detail.mViewPager.getCurrentItem());
    }

    static String body(MailDetailActivity detail) {
        WebView web = page(detail).wvContentMail;
        // Reads what was last passed to loadDataWithBaseURL through the shadow. Before the WebView
        // exists or has loaded anything, no body is returned, so contains checks in waitFor simply
        // stay false.
        ShadowWebView.LoadDataWithBaseURL data = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void openedMailShowsBodyAndInlineImageIsReadAndPages() throws Exception {
        // Before the mail is opened, its row still shows as unread.
        assertTrue(unread("Photo"));
        MailDetailActivity detail = openRow("Photo");
        // The body must hold both the HTML text and the image file name, which shows that the cid
        // reference was replaced by a file path.
        AppRunner.waitFor("inline image", 20000, () -> body(detail).contains("Look at") && body(detail).contains("dot.png"));
        MailDetailFragment page = page(detail);
        assertEquals("Photo", page.tvSubject.getText().toString());
        assertEquals("Bob", page.tvFromMail.getText());
        assertFalse(page.tvTime.getText().toString().isEmpty());
        String image = body(detail).replaceAll("(?s).*src=\"file://([^\"]+)\".*", "$1");
        assertArrayEquals(image, PNG, Files.readAllBytes(new File(image).toPath()));
        // Opening the mail must set SEEN on the server copy, not only locally.
        AppRunner.waitFor("read on the server", 10000, () -> server.inboxFlags(ME, "Photo").contains(Flags.Flag.SEEN));

        // Sets up a press landing on the link anchor, so getHitTestResult reports SRC_ANCHOR_TYPE
        // with that URL when the long click is handled.
        shadowOf(page.wvContentMail).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://x.test/"));
        shadowOf(page.wvContentMail).getOnLongClickListener().onLongClick(page.wvContentMail); // WebView hands long clicks to its engine
        // The long click opens a dialog, and the first ListView in its window is the menu.
        ListView menu = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        // Position 1 must be "Copy link". Choosing it must put the URL on the clipboard as the
        // first clip item.
        assertEquals("Copy link", menu.getAdapter().getItem(1));
        shadowOf(menu).performItemClick(1);
        assertEquals("http://x.test/", RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Picks a neighbouring page: the next one if it exists, otherwise the previous. For
        // example, at index 2 of 3 mails, 2 + 1 < 3 is false, so next is 1.
        int at = detail.mViewPager.getCurrentItem(), next = at + 1 < detail.emails.size() ? at + 1 : at - 1;
        detail.mViewPager.setCurrentItem(next);
        // Gives the page change time to update currentEmail and the page's views.
        AppRunner.idle(500);
        assertEquals(detail.emails.get(next), detail.currentEmail);
        String neighbour = detail.currentEmail.subject;
        assertEquals(neighbour, page(detail).tvSubject.getText().toString());

        // Back on the list, the Photo row must lose its unread mark once the list refreshes, so
        // the check is polled.
        detail.onBackPressed();
        AppRunner.follow(800);
        // unread declares checked exceptions that the lambda cannot throw, so they are rethrown as
        // AssertionError.
        AppRunner.waitFor("row shown read", 10000, () -> { try { return !unread("Photo"); } catch (Exception e) { throw new AssertionError(e); } });
        // Checks a mail that was never shown, so the result does not depend on whether paging to
        // the neighbour marks it read.
        assertTrue(unread("Report".equals(neighbour) ? "Hello Alice" : "Report"));
    }

    @Test
    public void attachmentListShowsSizeAndDownloadsThenOpens() throws Exception {
        // Report has one attachment, so the summary label should read "1 file" followed by a
        // formatted size.
        MailDetailFragment page = page(openRow("Report"));
        AppRunner.waitFor("attachment label", 20000, () -> page.tvSizeAllAttachFiles.isShown());
        // The pattern accepts either decimal separator and kB, KB or B, so it holds across
        // size-formatting styles.
        assertTrue(page.tvSizeAllAttachFiles.getText().toString(),
                page.tvSizeAllAttachFiles.getText().toString().matches("1 file [0-9.,]+ (kB|KB|B)"));
        // Tapping the summary row fills rvAttachFiles, whose first child is read after the idle.
        page.lnlAttahsFiles.findViewById(R.id.ll_file).performClick();
        AppRunner.idle(300);
        View row = page.rvAttachFiles.getChildAt(0).findViewById(R.id.cv_container);
        assertEquals("report.txt", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        // The first tap saves the file under its own name in the download dir. File.length is 0
        // while the file does not exist, so the wait ends only once all 3000 bytes are written.
        File saved = new File(Utils.getDownloadDir(), "report.txt");
        AppRunner.waitFor("download", 20000, () -> saved.length() == REPORT.length);
        assertArrayEquals(REPORT, Files.readAllBytes(saved.toPath()));
        AppRunner.idle(300);
        // Once the file is downloaded, a second tap opens it instead of downloading again.
        row.performClick();
        AppRunner.idle(300);
        // The started activity must be a VIEW intent through this app's FileProvider authority
        // (package name plus .provider). Its type must be text/plain, taken from the .txt name.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", open.getData().getAuthority());
        assertTrue(open.getDataString(), open.getDataString().endsWith("report.txt"));
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void senderOpensContactWithTheirMailsAndWritesToThem() throws Exception {
        MailDetailFragment page = page(openRow("Photo"));
        // tvFromMail is used as the search root, so the match is either that view itself or a
        // TextView inside it reading exactly "Bob".
        AppRunner.waitFor("sender", 20000, () -> text(page.tvFromMail, "Bob") != null);
        text(page.tvFromMail, "Bob").performClick();
        DetailContactActivity contact = (DetailContactActivity) AppRunner.follow(800);
        assertEquals("Bob", contact.tvDisplayName.getText().toString());
        assertEquals("bob@mail.test", contact.tvAddressMail.getText().toString());

        // The contact's search button lists this sender's mails: both of Bob's, but not carol's
        // Hello Alice.
        contact.findViewById(R.id.btn_search).performClick();
        Activity mails = AppRunner.follow(800);
        AppRunner.waitFor("sender's mails", 20000, () -> AppRunner.visibleTexts(mails).containsAll(java.util.List.of("Photo", "Report")));
        assertFalse(AppRunner.visibleTexts(mails).contains("Hello Alice"));

        // Finishing the list returns to the contact screen. Tapping the address there opens
        // compose with that address as the first To contact.
        mails.finish();
        AppRunner.follow(500);
        contact.tvAddressMail.performClick();
        ComposeMailActivity compose = (ComposeMailActivity) AppRunner.follow(800);
        assertEquals("bob@mail.test", compose.inputToMailsView.getListContact().get(0).email);

        // After these steps: with the connection lost, a server search signs in again and finds a
        // mail delivered after the first sync.
        compose.onBackPressed();
        // Each follow returns the activity now on top, which is backed out in turn. Leaving
        // compose, contact and detail lands on the main list.
        AppRunner.follow(500).onBackPressed();
        AppRunner.follow(500).onBackPressed();
        Activity main = AppRunner.follow(800);
        server.deliver(ME, BOB, "Ferry strike notice", "six");
        server.dropConnections();
        main.findViewById(R.id.btn_search).performClick();
        AppRunner.idle(300);
        // The search button adds SearchFragment. The IME search action submits the query to the
        // server rather than filtering locally.
        SearchFragment search = SignInSteps.find((FragmentActivity) main, SearchFragment.class);
        search.searchView.setText("strike");
        search.searchView.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // text searches only under the fragment's recyclerView, so the subject must appear among
        // the results.
        AppRunner.waitFor("server search", 20000, () -> text(search.recyclerView, "Ferry strike notice") != null);
    }

    /** Plain text is linkified; reply-all needs two receivers; attachments the body shows by cid: are no files. */
    @Test
    public void bodyReplyAllAndAttachmentRules() throws Exception {
        // Hello Alice has a plain-text body, a single receiver and no attachments.
        MailDetailActivity detail = openRow("Hello Alice");
        AppRunner.waitFor("plain body", 20000, () -> body(detail).contains("<a href=\"http://r.test/x\">"));
        // alice is the only receiver here, so reply-all is off.
        assertFalse(detail.fabReplyAll.isEnabled());
        assertFalse(page(detail).lnlAttahsFiles.isShown());
        detail.onBackPressed();
        AppRunner.follow(800);

        MailDetailActivity two = openRow("Two files");
        MailDetailFragment page = page(two);
        // The PNG is referenced by cid in the body, so only a.bin and b.bin are counted.
        AppRunner.waitFor("two files", 20000, () -> page.tvSizeAllAttachFiles.getText().toString().startsWith("2 files "));
        // Both bins are 3000 bytes, so the total is twice the first one's size, formatted as the
        // label formats it.
        assertEquals("2 files " + Utils.formatFileSize(page.attachFileList.get(0).getSize() * 2), page.tvSizeAllAttachFiles.getText().toString());
        // a.bin is listed first, which shows that pic.png is left out even though it comes earlier
        // in the message.
        assertEquals("a.bin", page.attachFileList.get(0).getName());
        // The cid reference is replaced by a file URL even though that part is marked ATTACHMENT.
        assertTrue(body(two), body(two).contains("file://") && !body(two).contains("cid:pic"));
        // The extra dave address makes two receivers, which turns reply-all on.
        assertTrue(two.fabReplyAll.isEnabled());
    }

    /** Pictures in a nested part each show their own bytes; a quoted-printable Latin-1 text reads as sent. */
    @Test
    public void nestedPicturesAndLatin1TextShowAsSent() throws Exception {
        // Each picture has different bytes and a different length (three 1s, four 2s), so swapped
        // files fail the comparison.
        byte[][] sent = {{1, 1, 1}, {2, 2, 2, 2}};
        MimeBodyPart nested = new MimeBodyPart();
        // The related part is wrapped inside an outer multipart, so its cid targets sit below the
        // top level.
        nested.setContent(new MimeMultipart("related",
                part("<p><img src=\"cid:one@mail.test\"> <img src=\"cid:two@mail.test\"></p>", "text/html", null, null, null),
                part(sent[0], "image/png", MimeBodyPart.ATTACHMENT, "one.png", "<one@mail.test>"),
                part(sent[1], "image/png", MimeBodyPart.ATTACHMENT, "two.png", "<two@mail.test>")));
        server.deliver(ME, BOB, "Two pictures", new MimeMultipart(nested));
        // Holds non-ASCII characters, encoded as ISO-8859-1.
        String text = "R\u00e9union \u00e0 Gen\u00e8ve";
        MimeBodyPart latin = part(text.getBytes("ISO-8859-1"), "text/calendar; charset=ISO-8859-1", null, null, null);
        // Forces quoted-printable transfer encoding, so the snippet matches only if the app
        // decodes it and then applies the Latin-1 charset from the content type.
        latin.setHeader("Content-Transfer-Encoding", "quoted-printable");
        server.deliver(ME, BOB, "Meeting", new MimeMultipart(latin));
        MainActivity main = (MainActivity) AppRunner.top();
        // These mails arrive after sign-in, so the list is pulled to refresh before the wait for
        // the snippet.
        MailListTest.pull(main.getCurrentMailFragment());
        AppRunner.waitFor("Latin-1 snippet", 30000, () -> AppRunner.visibleTexts(main).stream().anyMatch(t -> t.contains(text)));

        MailDetailActivity detail = openRow("Two pictures");
        AppRunner.waitFor("both pictures", 20000, () -> body(detail).contains("one.png") && body(detail).contains("two.png"));
        String[] names = {"one.png", "two.png"};
        for (int i = 0; i < names.length; i++) {
            // Builds one pattern per name, so each picture's own file path is pulled out. The dot
            // in the name is unescaped and still matches the literal dot.
            String image = body(detail).replaceAll("(?s).*src=\"file://([^\"]*" + names[i] + ")\".*", "$1");
            assertArrayEquals(names[i], sent[i], Files.readAllBytes(new File(image).toPath()));
        }
    }

    /** A download that fails (the connection is gone) is told, and its row shows the download icon again. */
    @Test
    public void failedDownloadIsToldAndFreesItsRow() throws Exception {
        MailDetailActivity detail = openRow("Two files");
        MailDetailFragment page = page(detail);
        // Waits for the inline file and the attachment summary, so the file list is ready before
        // the connection is cut.
        AppRunner.waitFor("inline picture", 20000, () -> body(detail).contains("file://") && page.tvSizeAllAttachFiles.isShown());
        page.lnlAttahsFiles.findViewById(R.id.ll_file).performClick();
        AppRunner.idle(300);
        // The connection is dropped after the mail is shown, so only the download fails.
        server.dropConnections();
        // Keeps the row view itself, whose icon and progress bar are checked after the failure.
        View row = page.rvAttachFiles.getChildAt(0);
        row.findViewById(R.id.cv_container).performClick();
        AppRunner.waitFor("failure told", 20000, () -> page.getString(R.string.m_error_common).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the row shows its download icon again and hides the progress bar.
        assertTrue(row.findViewById(R.id.iv_download).isShown());
        assertFalse(row.findViewById(R.id.progressbar).isShown());
    }

    /** With the connection lost, the inline image comes after one sign-in, not a sign-in per failed retry. */
    @Test
    public void inlineImageLoadsAfterOneSignInWhenConnectionLost() throws Exception {
        // Waits for the list row first, so the drop happens after the initial sync.
        row("Photo");
        server.dropConnections();
        MailDetailActivity detail = openRow("Photo");
        AppRunner.waitFor("inline image", 20000, () -> body(detail).contains("dot.png"));
        // The extra idle lets any further retries run and log before the count is taken.
        AppRunner.idle(2000);
        // Exactly one sign-in line under the DebugLog tag means the retries shared a single
        // reconnect.
        assertEquals(1, ShadowLog.getLogsForTag("DebugLog").stream().filter(l -> l.msg.equals("AccountManager signInWithCurrentAccount")).count());
    }
}
