/*
 * Exercises mail actions on alice's inbox and checks both the app's Email table and the test
 * server's folders. signIn maps Trash and Spam to the \Trash and \Junk special uses, creates three
 * folders, delivers Lunch and Report, signs in and waits for both rows. Helpers find a row's view
 * holder by subject, swipe or select rows, answer the confirm dialogs and the undo bar, and read
 * folder membership locally and remotely. Several tests expect the local change at once but the
 * server change only after the undo bar closes.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.data.local.EmailDatabase;
import com.garritor.smarttool.fastemail.ui.dialog.FolderSelectorDialog;
import com.garritor.smarttool.fastemail.ui.dialog.PickTimeToSnoozeDialog;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter.MailViewHolder;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.icegreen.greenmail.store.StoredMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.customview.base.SnackbarUtils;

/** Mail actions from a row's swipe buttons, the action mode and the detail menu; the server follows. */
@RunWith(RobolectricTestRunner.class)
public class MailActionsTest {

    private static final String ME = "alice@mail.test", BOB = "bob@mail.test";
    private MailServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        MailServer.SPECIAL_USE.put("Trash", "\\Trash");
        MailServer.SPECIAL_USE.put("Spam", "\\Junk");
        server.addUser(ME, "secret1");
        for (String folder : new String[]{"Trash", "Spam", "Archive"}) server.createFolder(ME, folder);
        server.deliver(ME, BOB, "Lunch", "At noon");
        server.deliver(ME, "carol@mail.test", "Report", "Figures");
        SignInSteps.signInManually(AppRunner.launch(1000), server, ME, "secret1");
        main = (MainActivity) AppRunner.follow(1500);
        // Rows are found among bound RecyclerView children, so the setup waits until both have
        // been bound.
        AppRunner.waitFor("inbox rows", 20000, () -> row("Lunch") != null && row("Report") != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MailViewHolder row(String subject) {
        // With no current fragment, rows is null, the loop never runs and null is returned; rows
        // that are not bound also give null.
        RecyclerView rows = main.getCurrentMailFragment() == null ? null : main.getCurrentMailFragment().recyclerView.recyclerView;
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            Object holder = rows.getChildViewHolder(rows.getChildAt(i));
            if (holder instanceof MailViewHolder && subject.equals(((MailViewHolder) holder).email.subject)) return (MailViewHolder) holder;
        }
        return null;
    }

    /** Swipes the row open and taps one of its buttons. */
    private void swipe(String subject, int button) throws Exception {
        // Opening the swipe layout reveals the row's action buttons before one is clicked.
        row(subject).swipeLayout.open();
        row(subject).itemView.findViewById(button).performClick();
        AppRunner.idle(300);
    }

    /** Selects the row by a long press (a tap once the action mode runs), then taps an item of the action bar. */
    private void select(String subject, int item) throws Exception {
        // A long press starts the action mode and selects the row; while the mode runs, a tap adds
        // the row to the selection instead of opening it.
        if (main.actionMode == null) row(subject).rltMainContainer.performLongClick(); else row(subject).rltMainContainer.performClick();
        AppRunner.waitFor("action mode", 5000, () -> main.actionMode != null);
        // performIdentifierAction runs the menu item as if it were tapped.
        main.actionMode.getMenu().performIdentifierAction(item, 0);
        AppRunner.idle(300);
    }

    /** The first column of the app's database rows of the mail with this subject. */
    private static List<String> local(String column, String subject) {
        List<String> values = new ArrayList<>();
        // The raw query goes through the database's open helper; callers pass only fixed column
        // names, and the subject is bound as a parameter.
        try (Cursor c = EmailDatabase.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT " + column + " FROM Email WHERE subject = ?", new Object[]{subject})) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        // There is one value per matching row, so a mail that was removed gives an empty list.
        return values;
    }

    /** The server folders holding the mail with this subject. */
    private List<String> remote(String subject) {
        List<String> folders = new ArrayList<>();
        try {
            // Only these four server folders are searched, and an expunged mail yields an empty
            // list.
            for (String folder : new String[]{"INBOX", "Trash", "Spam", "Archive"}) {
                for (StoredMessage m : server.messages(ME, folder)) if (subject.equals(m.getMimeMessage().getSubject())) folders.add(folder);
            }
        } catch (javax.mail.MessagingException e) {
            // The checked MessagingException becomes an AssertionError, so remote declares no
            // checked exception and can be called inside the polling lambdas.
            throw new AssertionError(e);
        }
        return folders;
    }

    /** True when the app's database and the server both hold the mail in this folder only. */
    private boolean inFolder(String folder, String subject) {
        // Both sides must hold exactly one copy; for example, local [Archive] with remote [INBOX]
        // during the undo window gives false.
        return local("folderName", subject).equals(List.of(folder)) && remote(subject).equals(List.of(folder));
    }

    private static void undoBarCloses() throws Exception {
        // The helper first waits for the bar to show, then for it to be neither shown nor queued;
        // tests expect the server change only after that.
        AppRunner.waitFor("undo bar", 5000, () -> SnackbarUtils.snackbar != null && SnackbarUtils.snackbar.isShown());
        AppRunner.waitFor("undo bar to close", 10000, () -> !SnackbarUtils.snackbar.isShownOrQueued());
    }

    private static void undo() throws Exception {
        AppRunner.waitFor("undo bar", 5000, () -> SnackbarUtils.snackbar.isShown());
        ((SnackbarContentLayout) ((ViewGroup) SnackbarUtils.snackbar.getView()).getChildAt(0)).getActionView().performClick();
    }

    private static View find(View root, Class<?> type, String text) {
        // A null text matches any view of the type; a non-null text casts to TextView, so the type
        // must then be a TextView kind.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the confirm dialog with OK, ticking "don't ask again" when asked. */
    private static void confirm(boolean dontAsk) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) find(dialog.getWindow().getDecorView(), CheckBox.class, null)).setChecked(dontAsk);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(500);
    }

    private View dialog(Class<? extends DialogFragment> type) {
        for (Fragment f : main.getCurrentMailFragment().getChildFragmentManager().getFragments()) {
            // Action dialogs are child fragments of the current mail fragment, not of the
            // activity.
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Taps the drawer's entry of the folder. */
    private void open(String apiName) throws Exception {
        // Every drawer entry with that apiName is clicked, and the idle lets the list reload.
        for (View item : main.navigationView.navFolderItems) if (apiName.equals(((EmailFolder) item.getTag()).apiName)) item.performClick();
        AppRunner.idle(1500);
    }

    @Test
    public void swipeReadAndFlagChangeRowAndServerFlags() throws Exception {
        assertTrue(row("Lunch").imvStatus.isShown());
        swipe("Lunch", R.id.btn_read);
        // Reading hides the unread marker and stores isUnRead as 0 at once, before the server is
        // told.
        assertTrue(!row("Lunch").imvStatus.isShown() && local("isUnRead", "Lunch").equals(List.of("0")));
        AppRunner.waitFor("read on the server", 10000, () -> server.inboxFlags(ME, "Lunch").contains(javax.mail.Flags.Flag.SEEN));
        // The pause separates the two swipes, since taps close together are ignored, as the
        // double-tap test shows.
        AppRunner.idle(600);
        swipe("Lunch", R.id.btn_flag);
        assertTrue(row("Lunch").imvFlag.isShown() && local("isFlagged", "Lunch").equals(List.of("1")));
        AppRunner.waitFor("flagged on the server", 10000, () -> server.inboxFlags(ME, "Lunch").contains(javax.mail.Flags.Flag.FLAGGED));
    }

    @Test
    public void actionModeMoveReachesServerAfterUndoBarAndUndoKeepsMail() throws Exception {
        select("Report", R.id.action_move);
        find(dialog(FolderSelectorDialog.class), TextView.class, "Archive").performClick();
        AppRunner.waitFor("moved locally", 5000, () -> row("Report") == null);
        // Undo, pressed while the bar still shows, cancels the move, so after 4 seconds the server
        // still has the mail only in INBOX.
        undo();
        AppRunner.waitFor("back in the list", 5000, () -> row("Report") != null);
        AppRunner.idle(4000);
        assertTrue(inFolder("INBOX", "Report"));

        // The long press selects Lunch, and select then taps Report into the selection, so one
        // move applies to both mails.
        row("Lunch").rltMainContainer.performLongClick();
        AppRunner.idle(300);
        select("Report", R.id.action_move);
        find(dialog(FolderSelectorDialog.class), TextView.class, "Archive").performClick();
        AppRunner.waitFor("moved locally", 5000, () -> local("folderName", "Lunch").equals(List.of("Archive"))
                && local("folderName", "Report").equals(List.of("Archive")));
        // Right after the local move, the server still lists both mails in INBOX.
        assertTrue(remote("Lunch").equals(List.of("INBOX")) && remote("Report").equals(List.of("INBOX")));
        undoBarCloses();
        AppRunner.waitFor("moved on the server", 10000, () -> inFolder("Archive", "Lunch") && inFolder("Archive", "Report"));
    }

    @Test
    public void spamBlackListsSenderAndNotSpamLiftsIt() throws Exception {
        swipe("Lunch", R.id.btn_spam);
        confirm(false);
        AppRunner.waitFor("spam on both", 10000, () -> inFolder("Spam", "Lunch"));
        AppRunner.idle(1500);
        // A new mail from the same sender, once refreshed, must land in Spam without ever showing
        // in the inbox.
        server.deliver(ME, BOB, "Lunch again", "Tomorrow?");
        main.getCurrentMailFragment().onRefresh();
        AppRunner.waitFor("next mail in spam", 20000, () -> inFolder("Spam", "Lunch again"));
        assertTrue(row("Lunch again") == null);

        open("Spam");
        AppRunner.waitFor("spam row", 10000, () -> row("Lunch again") != null);
        // The spam button, used inside Spam, marks the mail as not spam and moves it back to
        // INBOX.
        swipe("Lunch again", R.id.btn_spam);
        confirm(false);
        AppRunner.waitFor("not spam on both", 10000, () -> inFolder("INBOX", "Lunch again"));
        AppRunner.idle(1500);
        server.deliver(ME, BOB, "Lunch friday", "Noon");
        // The inbox is opened before the refresh, so the current fragment is the inbox.
        open("INBOX");
        main.getCurrentMailFragment().onRefresh();
        AppRunner.waitFor("sender no longer black-listed", 20000, () -> row("Lunch friday") != null);
        assertTrue(inFolder("INBOX", "Lunch friday"));
    }

    @Test
    public void deleteMovesToTrashAndDeleteFromTrashExpunges() throws Exception {
        swipe("Lunch", R.id.btn_delete);
        confirm(false);
        AppRunner.waitFor("trash locally", 5000, () -> local("folderName", "Lunch").equals(List.of("Trash")));
        // The local move happens first, while the server still holds the mail in INBOX.
        assertEquals(List.of("INBOX"), remote("Lunch"));
        undoBarCloses();
        AppRunner.waitFor("trash on the server", 10000, () -> inFolder("Trash", "Lunch"));
        open("Trash");
        AppRunner.waitFor("trash row", 10000, () -> row("Lunch") != null);
        swipe("Lunch", R.id.btn_delete);
        confirm(false);
        // Deleting inside Trash removes the local row entirely.
        AppRunner.waitFor("gone locally", 5000, () -> local("folderName", "Lunch").isEmpty());
        undo();
        AppRunner.idle(3000);
        // After undo, the server still keeps its Trash copy.
        assertTrue(inFolder("Trash", "Lunch"));
        swipe("Lunch", R.id.btn_delete);
        confirm(false);
        AppRunner.waitFor("gone locally", 5000, () -> local("folderName", "Lunch").isEmpty());
        assertEquals(List.of("Trash"), remote("Lunch"));
        undoBarCloses();
        // When the bar closes this time, the mail disappears from every searched server folder.
        AppRunner.waitFor("expunged", 10000, () -> remote("Lunch").isEmpty());
    }

    @Test
    public void snoozeHidesFromInboxAndUnsnoozeBringsBack() throws Exception {
        swipe("Lunch", R.id.btn_snooze);
        dialog(PickTimeToSnoozeDialog.class).findViewById(R.id.item_tomorrow).performClick();
        // Snoozing moves the row to the local folder snoozed and out of the inbox list.
        AppRunner.waitFor("out of the inbox", 5000, () -> row("Lunch") == null && local("folderName", "Lunch").equals(List.of("snoozed")));
        undoBarCloses();
        open("snoozed");
        AppRunner.waitFor("snoozed row", 10000, () -> row("Lunch") != null);
        select("Lunch", R.id.action_unsnooze);
        AppRunner.waitFor("back locally", 5000, () -> local("folderName", "Lunch").equals(List.of("INBOX")));
        undoBarCloses();
        open("INBOX");
        AppRunner.waitFor("back in the inbox", 10000, () -> row("Lunch") != null);
        // After unsnoozing, both sides hold the mail only in INBOX.
        assertTrue(inFolder("INBOX", "Lunch"));
    }

    @Test
    public void detailMenuDeleteMovesToTrashAfterUndoBar() throws Exception {
        row("Report").rltMainContainer.performClick();
        // Tapping the row opens the detail screen, whose menu has its own delete.
        shadowOf(AppRunner.follow(800)).clickMenuItem(R.id.action_delete);
        confirm(false);
        AppRunner.waitFor("trash locally", 5000, () -> local("folderName", "Report").equals(List.of("Trash")));
        assertEquals(List.of("INBOX"), remote("Report"));
        undoBarCloses();
        AppRunner.waitFor("trash on the server", 10000, () -> inFolder("Trash", "Report"));
    }

    @Test
    public void doubleTapIsIgnoredAndDontAskAgainSkipsTheDialog() throws Exception {
        row("Lunch").swipeLayout.open();
        row("Lunch").btnMarkFlag.performClick();
        AppRunner.idle(100);
        // The first tap flags the model at once.
        assertTrue(row("Lunch").email.isFlagged);
        // This second tap, 100 ms later, is ignored, so the flag still shows afterwards.
        row("Lunch").btnMarkFlag.performClick();
        AppRunner.idle(1000);
        assertTrue(row("Lunch").imvFlag.isShown());
        AppRunner.waitFor("flagged on the server", 10000, () -> server.inboxFlags(ME, "Lunch").contains(javax.mail.Flags.Flag.FLAGGED));

        swipe("Lunch", R.id.btn_delete);
        Dialog first = ShadowDialog.getLatestDialog();
        // Ticking don't ask again lets later deletes skip the dialog.
        confirm(true);
        AppRunner.waitFor("trash locally", 5000, () -> local("folderName", "Lunch").equals(List.of("Trash")));
        AppRunner.idle(600);
        swipe("Report", R.id.btn_delete);
        Dialog latest = ShadowDialog.getLatestDialog();
        // If a new dialog appeared, the failure message is its first text; identity with the first
        // dialog means none was shown.
        assertTrue(latest == first ? "" : ((TextView) find(latest.getWindow().getDecorView(), TextView.class, null)).getText().toString(), latest == first);
        AppRunner.waitFor("trash without asking", 5000, () -> local("folderName", "Report").equals(List.of("Trash")));
    }

    /** Rotated while the snooze times show: the recreated dialog closes on a tap and snoozes nothing. */
    @Test
    public void snoozeDialogRecreatedOnRotationClosesOnTap() throws Exception {
        swipe("Lunch", R.id.btn_snooze);
        // Recreating through the controller simulates a rotation; main must point at the new
        // instance.
        main = (MainActivity) AppRunner.controllers.get(main).recreate().get();
        AppRunner.idle(500);
        dialog(PickTimeToSnoozeDialog.class).findViewById(R.id.item_tomorrow).performClick();
        AppRunner.idle(500);
        // The tap closes the restored dialog, leaving no child fragments, and the mail stays in
        // INBOX.
        assertTrue(main.getCurrentMailFragment().getChildFragmentManager().getFragments().isEmpty());
        assertEquals(List.of("INBOX"), local("folderName", "Lunch"));
    }
}
