/*
 * Snackbar undo handler for unsnoozing a batch. Undo hands the emails to
 * EmailActionHelper.undoMove with the account's inbox folder name as the folder argument. Dismiss
 * drops the ids from the same stored snooze map that SnoozeUndoCallback fills, zeroes each
 * snoozedTime and reports the changed emails to the listener.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;

import ui.customview.base.SnackbarUtils;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;

/**
 * Undo handler for action 7, which moves emails back to the inbox. Dismiss clears their snooze
 * state both in storage and on the objects.
 */
public final class UnsnoozeUndoCallback implements SnackbarUtils.UndoCallback {
    private final List emails;
    private final EmailActionHelper.ActionListener listener;
    private final Account account;
    private final List copyEmails;

    public UnsnoozeUndoCallback(final List emails, final EmailActionHelper.ActionListener listener1, final Account account1, final List copyEmails) {
        this.emails=emails;
        this.listener=listener1;
        this.account=account1;
        this.copyEmails=copyEmails;

    }

    @Override
    public void onUndo() {
        // Null action list, so only the local records are rewritten.
        EmailActionHelper.undoMove(this.emails,null,this.account.getFolderNameInbox(),this.copyEmails,this.listener);
    }

    @Override
    public void onDismiss() {
        // Read-modify-write of the stored map; a missing map starts out empty.
        final HashMap read = (HashMap) Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap());
        for (final Email email : (List<Email>) this.emails) {
            // Removing an id that is not in the map changes nothing, so emails that were never
            // snoozed pass through harmlessly.
            read.remove(email.emailId);
            // 0 marks an email as not snoozed.
            email.snoozedTime = 0L;
        }
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", read);
        // The listener is called only after the map is written and every email in the batch has
        // snoozedTime 0.
        this.listener.onEmailsUpdated(this.emails);

    }
}
