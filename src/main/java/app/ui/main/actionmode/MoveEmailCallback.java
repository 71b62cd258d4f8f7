package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.api.JavaMailApi2;
import ui.customview.base.SnackbarUtils;
import app.util.DebugLog;

import java.util.List;

/**
 * Undo handler for a folder move. Undo writes the snapshot copies back to the local records.
 * Dismiss sends the move to the server.
 */
public class MoveEmailCallback implements SnackbarUtils.UndoCallback {
    private final List emails;
    private final MoveEmailTask task;

    public MoveEmailCallback(final MoveEmailTask task, final List emails) {
        this.task=task;
        this.emails=emails;

    }

    @Override
    public void onUndo() {
        EmailActionHelper.moveEmailsToFolder(this.task.emails,this.emails, this.task.folderName, this.task.selectedEmails, this.task.listener);
    }

    @Override
    public void onDismiss() {
        DebugLog.log("ActionWithMailHelper", "moveEmailToFolder onDismiss : ");
        // The first snapshot's folder is passed as the source folder for the whole batch, so the
        // list must not be empty.
        JavaMailApi2.getInstance().applyEmailActions(this.task.emails,this.emails, this.task.folderName, ((Email) this.task.selectedEmails.get(0)).folderName, EmailActionHelper.moveCallback);
    }
}
