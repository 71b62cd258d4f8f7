/*
 * Tests the search screen opened from the main toolbar. signIn delivers three inbox mails and one
 * Archive mail, with different senders and read and flagged flags, then waits until the inbox
 * shows. Typing filters the mails already synced, while the IME search action asks the server, so
 * mails delivered later appear only after a submit. expect polls the result list until it shows
 * exactly the wanted subjects. On timeout it repeats the comparison with assertEquals, so the
 * failure prints both sets.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.main.SearchFragment;
import com.garritor.smarttool.fastemail.ui.main.customview.SearchView;

import app.dialog.setup.FolderListDialog;

import java.util.HashSet;
import java.util.Set;

import javax.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The toolbar's search, local while typing and on the server when submitted. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String ME = "alice@mail.test", BOB = "bob@mail.test";
    private MailServer server;
    private Activity main;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser(ME, "secret1");
        server.deliver(ME, "Bob <" + BOB + ">", "Budget plan", "one");
        // Read and flagged: the only flagged match, and it drops out under the unread filter.
        server.deliver(ME, "dave@mail.test", "Budget review", "two", Flags.Flag.SEEN, Flags.Flag.FLAGGED);
        server.deliver(ME, "carol@mail.test", "Notes for dave", "three", Flags.Flag.SEEN);
        // Delivered to Archive, so it is found only when that folder is picked.
        server.deliverTo("Archive", ME, BOB, "Budget archive", "four");
        SignInSteps.signInManually(AppRunner.launch(1000), server, ME, "secret1");
        main = AppRunner.follow(1500);
        // The inbox must be showing before any test starts, so local search has mails to filter.
        AppRunner.waitFor("inbox", 20000, () -> AppRunner.visibleTexts(main).contains("Notes for dave"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SearchFragment openSearch() throws Exception {
        SignInSteps.click(main, R.id.btn_search);
        return SignInSteps.find((FragmentActivity) main, SearchFragment.class);
    }

    /** Waits until the search list shows exactly these subjects. */
    private static void expect(SearchFragment search, String... subjects) throws Exception {
        // Compared as sets, so order and duplicate rows do not matter. Passing no subjects expects
        // an empty list.
        Set<String> want = Set.of(subjects);
        try {
            AppRunner.waitFor("search list", 15000, () -> want.equals(subjects(search)));
        } catch (AssertionError e) {
            assertEquals(want, subjects(search));
        }
    }

    private static Set<String> subjects(SearchFragment search) {
        Set<String> shown = new HashSet<>();
        // Only the RecyclerView's attached children are counted, that is, rows currently laid out.
        RecyclerView list = search.recyclerView.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.tv_subject);
            if (subject != null && subject.isShown()) shown.add(subject.getText().toString());
        }
        return shown;
    }

    /** The view showing this text under root, or null. */
    private static View row(View root, String text) {
        // Hidden views match too, since isShown is not checked. The first match in preorder wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        View found = null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = row(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    private static void click(View view) throws Exception {
        view.performClick();
        // Each click is followed by a 600 ms idle, so filter changes settle before the next step.
        AppRunner.idle(600);
    }

    @Test
    public void typingListsLocalMatchesSubmittingFindsSendersMailsOnServerInPickedFolder() throws Exception {
        SearchFragment search = openSearch();
        search.searchView.setText("Budget");
        expect(search, "Budget plan", "Budget review");
        // Delivered after sign-in, so only the server search below can return it.
        server.deliver(ME, BOB, "Late note", "five");
        SearchView view = search.searchView;
        // A server search for bob's address returns his inbox mails, including the late one, but
        // not the archived one.
        view.setText(BOB);
        view.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expect(search, "Budget plan", "Late note");

        click(view.findViewById(R.id.btn_more_condition));
        click(view.findViewById(R.id.tv_folder));
        FolderListDialog folders = SignInSteps.find((FragmentActivity) main, FolderListDialog.class);
        click(row(folders.getDialog().getWindow().getDecorView(), "Archive"));
        // Picking a folder clears the results until the next submit.
        expect(search);
        view.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expect(search, "Budget archive");
    }

    @Test
    public void typesAndBoxesNarrowEmptyQueryOnlyHintsSuggestionsListContacts() throws Exception {
        SearchFragment search = openSearch();
        SearchView view = search.searchView;
        // An empty query, whether from the button or from refreshSearch, only shows the hint
        // toast.
        click(view.findViewById(R.id.btn_search));
        assertEquals(search.getString(R.string.plz_input_text_to_search), ShadowToast.getTextOfLatestToast());
        search.refreshSearch();
        AppRunner.idle(300);
        assertEquals(search.getString(R.string.plz_input_text_to_search), ShadowToast.getTextOfLatestToast());

        view.setText("Bo");
        AppRunner.idle(300);
        ListAdapter suggestions = view.mEdtSearch.getAdapter();
        // Suggestions come from known contacts, and only bob's address matches "Bo".
        assertEquals(1, suggestions.getCount());
        assertEquals(BOB, ((Contact) suggestions.getItem(0)).email);

        view.setText("dave");
        // By default both sender and subject are matched: dave sent Budget review and is named in
        // the subject of Notes for dave.
        expect(search, "Budget review", "Notes for dave");
        click(view.findViewById(R.id.btn_from));
        expect(search, "Budget review");
        click(view.findViewById(R.id.btn_subject));
        expect(search, "Notes for dave");
        // Every mail was sent to alice, so a To filter for dave finds nothing, while one for alice
        // finds all three inbox mails.
        click(view.findViewById(R.id.btn_to));
        expect(search);
        view.setText("alice");
        expect(search, "Budget plan", "Budget review", "Notes for dave");

        // Back to all fields before the results are narrowed by the unread and flagged boxes.
        click(view.findViewById(R.id.btn_all));
        view.setText("Budget");
        expect(search, "Budget plan", "Budget review");
        click(view.findViewById(R.id.btn_more_condition));
        click(view.findViewById(R.id.rlt_unread));
        expect(search, "Budget plan");
        // Tapping unread again turns it off, so only the flagged box applies.
        click(view.findViewById(R.id.rlt_unread));
        click(view.findViewById(R.id.rlt_flagged));
        expect(search, "Budget review");
    }
}
