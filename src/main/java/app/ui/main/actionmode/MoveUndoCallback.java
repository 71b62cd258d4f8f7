/*
 * Connects a folder move to its undo snackbar through one MoveEmailTask and one action list.
 * onUndo passes the task's mails, snapshot copies, folderName and listener, along with the
 * actions, to EmailActionHelper.undoMove. onDismiss passes the mails, actions and folderName to
 * SharedJavaMailApi.applyEmailActions, along with the first snapshot's folder and the shared
 * moveCallback.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.api.SharedJavaMailApi;
import ui.customview.base.SnackbarUtils;
import app.util.DebugLog;

import java.util.List;

/**
 * Undo handler for a folder move. Undo writes the snapshot copies back to the local records.
 * Dismiss sends the move to the server.
 */
public class MoveUndoCallback implements SnackbarUtils.UndoCallback {
    private final List actions;
    private final MoveEmailTask task;

    public MoveUndoCallback(final MoveEmailTask task, final List actions) {
        this.task=task;
        this.actions=actions;

    }

    @Override
    public void onUndo() {
        // The task's fields are read when the snackbar ends, not when this object is built.
        EmailActionHelper.undoMove(this.task.emails,this.actions, this.task.folderName, this.task.copyEmails, this.task.listener);
    }

    @Override
    public void onDismiss() {
        DebugLog.log("ActionWithMailHelper", "moveEmailToFolder onDismiss : ");
        // The first snapshot's folder is passed as the source folder for the whole batch, so the
        // list must not be empty.
        SharedJavaMailApi.getInstance().applyEmailActions(this.task.emails,this.actions, this.task.folderName, ((Email) this.task.copyEmails.get(0)).folderName, EmailActionHelper.moveCallback);
    }
}
