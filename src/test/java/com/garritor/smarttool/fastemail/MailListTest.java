/*
 * Runs the app under Robolectric against a fresh local MailServer for each test: mails are
 * delivered first, then the manual sign-in runs, then the test polls the list adapter's rows
 * through subjects() until the expected set appears. pull() and filter() drive the list as a user
 * would, one by firing the refresh layout's listener directly and one by clicking the toolbar
 * button and then a choice in the dialog it opens. Loading runs off the test thread, so every
 * check waits through AppRunner.waitFor with a long timeout instead of asserting at once.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.dialog.FilterSelectDialog;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder's mails from the server, pull to refresh, paging, snippets and filters. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {

    /**
     * ME is both the mailbox address and the login used at sign-in; BOB only ever appears as the
     * sender.
     */
    static final String ME = "alice@mail.test", BOB = "bob@mail.test";
    private MailServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps mailboxes from carrying over; start() also clears
        // MailServer.SPECIAL_USE.
        server = MailServer.start();
        server.addUser(ME, "secret1");
    }

    @After
    public void stopServer() {
        // Stopping releases the ports, which the next test's start() picks afresh.
        server.stop();
    }

    static MainActivity signIn(MailServer server) throws Exception {
        // The cast below throws ClassCastException if sign-in leads to any activity other than
        // MainActivity.
        SignInSteps.signInManually(AppRunner.launch(1000), server, ME, "secret1");
        return (MainActivity) AppRunner.follow(1500);
    }

    /** The subjects the shown folder list holds (its adapter's rows). */
    static Set<String> subjects(MainActivity main) {
        List<Email> items = main.getCurrentMailFragment().adapter.items;
        // Null rows are skipped, and the TreeSet drops duplicate subjects and sorts the rest, so
        // size() counts distinct subjects.
        return items.stream().filter(e -> e != null).map(e -> e.subject).collect(Collectors.toCollection(TreeSet::new));
    }

    /** The user's pull-down on the list: the refresh layout tells its listener. */
    static void pull(MailFragment list) throws Exception {
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field of this
        // name; calling onRefresh directly runs the fragment's refresh without a touch gesture or
        // the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefresh)).onRefresh();
    }

    @Test
    public void inboxShowsNewestPageWithSnippetsRefreshesAndLoadsMore() throws Exception {
        // nextSentDate spaces the sent dates at least a second apart, so Mail 20 is the newest.
        for (int i = 1; i <= 20; i++) server.deliver(ME, BOB, "Mail " + i, "Body of mail " + i);
        MainActivity main = signIn(server);
        // A page of 15 newest mails is Mail 6 to Mail 20 (20 - 15 + 1 = 6), hence Mail 20 is shown
        // and Mail 5 is not.
        AppRunner.waitFor("newest page", 20000, () -> subjects(main).size() == 15);
        assertTrue(subjects(main).contains("Mail 20"));
        assertFalse(subjects(main).contains("Mail 5"));
        AppRunner.waitFor("snippets shown", 20000, () -> AppRunner.visibleTexts(main).stream().anyMatch(t -> t.startsWith("Body of mail ")));

        // Delivered after the first load, so this mail can only appear through the refresh.
        server.deliver(ME, BOB, "Late news", "Arrived later");
        pull(main.getCurrentMailFragment());
        AppRunner.waitFor("late mail after refresh", 20000, () -> subjects(main).contains("Late news"));

        MailFragment list = main.getCurrentMailFragment();
        // Scrolling far past the end asks for the next page: 16 rows (Mail 6 to 20 plus Late news)
        // and the remaining Mail 1 to 5 make 21.
        list.recyclerView.recyclerView.scrollBy(0, 100000);
        AppRunner.waitFor("next page", 20000, () -> subjects(main).contains("Mail 2"));
        assertEquals(21, subjects(main).size());
    }

    /** Opens the toolbar's filter dialog and taps one choice. */
    static void filter(MainActivity main, int choice) throws Exception {
        main.findViewById(R.id.btn_filter).performClick();
        // Gives the dialog time to show before it is looked up.
        AppRunner.idle(300);
        FilterSelectDialog dialog = SignInSteps.find(main, FilterSelectDialog.class);
        // choice is a view id inside the dialog's own window, so it is searched from that window's
        // decor view, not from the activity.
        dialog.getDialog().getWindow().getDecorView().findViewById(choice).performClick();
        AppRunner.idle(300);
    }

    @Test
    public void filtersNarrowTheListAndAllRestoresIt() throws Exception {
        // Four mails: two unread (this one and With file), one seen and flagged, one seen and
        // plain; only With file has an attachment.
        server.deliver(ME, BOB, "Unread one", "u");
        server.deliver(ME, BOB, "Read flagged", "f", Flags.Flag.SEEN, Flags.Flag.FLAGGED);
        javax.mail.internet.MimeBodyPart text = new javax.mail.internet.MimeBodyPart(), file = new javax.mail.internet.MimeBodyPart();
        text.setText("a");
        file.setText("some notes");
        file.setFileName("notes.txt");
        file.setDisposition(javax.mail.Part.ATTACHMENT);
        server.deliver(ME, BOB, "With file", new javax.mail.internet.MimeMultipart(text, file));
        server.deliver(ME, BOB, "Read plain", "p", Flags.Flag.SEEN);
        MainActivity main = signIn(server);
        // All four must be listed before filtering, or a filtered result could match by accident.
        AppRunner.waitFor("all four", 30000, () -> subjects(main).size() == 4);

        filter(main, R.id.btn_unread);
        AppRunner.waitFor("unread only", 20000, () -> subjects(main).equals(Set.of("Unread one", "With file")));
        // The second title line shows while a filter is active and goes back to GONE once All is
        // chosen.
        assertEquals(View.VISIBLE, main.toolBar.tvTitle2.getVisibility());
        filter(main, R.id.btn_flagged);
        AppRunner.waitFor("flagged only", 20000, () -> subjects(main).equals(Set.of("Read flagged")));
        filter(main, R.id.btn_attachment);
        AppRunner.waitFor("with attachments only", 20000, () -> subjects(main).equals(Set.of("With file")));
        filter(main, R.id.btn_all);
        AppRunner.waitFor("all again", 20000, () -> subjects(main).size() == 4);
        assertEquals(View.GONE, main.toolBar.tvTitle2.getVisibility());
    }
}
