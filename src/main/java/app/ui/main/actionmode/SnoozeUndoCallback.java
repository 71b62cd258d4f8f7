/*
 * Snackbar undo handler for a snooze batch. Undo passes the emails to EmailActionHelper.undoMove
 * with the literal folder name "snoozed". Dismiss adds the batch to the map stored under
 * KEY_MAP_SNOOZED_EMAIL_IDS, the same map UnsnoozeUndoCallback removes entries from.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import ui.customview.base.SnackbarUtils;
import app.util.DebugLog;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;

/**
 * Undo handler for snoozing. The snooze reaches storage only on dismiss, when each emailId is
 * mapped to the snooze time.
 */
public final class SnoozeUndoCallback implements SnackbarUtils.UndoCallback {
    /**
     * Raw list of Email objects; onDismiss casts each element to Email, so any other element type
     * fails there.
     */
    private final List emails;
    private final long snoozedTime;
    private final List copyEmails;
    private final EmailActionHelper.ActionListener listener;

    public SnoozeUndoCallback(final List emails, final long snoozedTime, final List copyEmails, final EmailActionHelper.ActionListener listener1) {
        this.emails=emails;
        this.snoozedTime=snoozedTime;
        this.copyEmails=copyEmails;
        this.listener=listener1;

    }

    @Override
    public void onUndo() {
        // Null action list, so only the local records are rewritten.
        EmailActionHelper.undoMove(this.emails,null,"snoozed",this.copyEmails,this.listener);
    }

    @Override
    public void onDismiss() {
        // Read-modify-write of the whole map: with {a=100} stored and a batch of a and b snoozed
        // at 200, the map written back is {a=200, b=200}.
        final HashMap read = (HashMap) Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap());
        for (final Email email : (List<Email>) this.emails) {
            // A repeated id keeps one entry, and entries for ids outside this batch stay
            // untouched.
            read.put(email.emailId, this.snoozedTime);
        }
        // Logs the batch size, then the resulting map size; the leading string is joined into the
        // message like any other value.
        DebugLog.log("ActionWithMailHelper", "onDismiss : snoozed email", this.emails.size(), read.size());
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", read);
    }

}
