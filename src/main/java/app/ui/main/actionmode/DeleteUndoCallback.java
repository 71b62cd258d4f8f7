/*
 * Ends a direct delete when its undo snackbar closes. On undo, bodies are copied onto the snapshot
 * and the pending-delete records are cleared on the io thread. The snapshot is then written back.
 * On dismiss, the delete goes to the mail API unless the first email's folder type is 6.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.api.SharedJavaMailApi;
import app.email.dao.EmailDbHelper;
import ui.customview.base.SnackbarUtils;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Undo and dismiss for a direct delete. deletes holds the result list given to
 * DeleteTask.onSuccess.
 */
public final class DeleteUndoCallback implements SnackbarUtils.UndoCallback {
    private final DeleteTask task;
    private final List deletes;

    public DeleteUndoCallback(final DeleteTask task, final List deletes) {
        this.task=task;
        this.deletes=deletes;
    }

    @Override
    public void onUndo(){
        try {
            // Emails and copies are paired by index; a shorter copy list throws, and the bodies
            // not yet copied stay as they are.
            for (int i = 0; i < this.task.emails.size(); ++i) {
                ((Email) this.task.copyEmails.get(i)).body = ((Email) this.task.emails.get(i)).body;
            }
        }
        catch (Exception ex) {}
        EmailDbHelper emailDbHelper = EmailDbHelper.getInstance();
        List deletedEmails = this.deletes;
        // The removal's result is not observed, and updateEmails below runs without waiting for
        // it.
        Single.create(emitter -> emailDbHelper.removePendingDeletes(deletedEmails, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        EmailDbHelper.getInstance().updateEmails(this.task.copyEmails);
    }

    @Override
    public void onDismiss () {
        if (((Email) DeleteUndoCallback.this.task.emails.get(0)).getFolderType() != 6) {
            SharedJavaMailApi.getInstance().deleteEmails(DeleteUndoCallback.this.task.emails,this.deletes, EmailActionHelper.deleteCallback);
        }
    }
}
