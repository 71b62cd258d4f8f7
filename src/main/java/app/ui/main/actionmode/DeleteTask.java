/*
 * Handles the result of a direct local delete. It refreshes the listener's list and shows an undo
 * snackbar that carries the delete result. If the snackbar throws IllegalArgumentException, undo
 * is skipped and the mail API deletes at once, unless the first email's folder type is 6.
 */
package app.ui.main.actionmode;

import android.view.View;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailDelete;

import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;
import ui.customview.base.SnackbarUtils;

import java.util.List;

public final class DeleteTask extends MailCallback<List<EmailDelete>> {

    /**
     * DeleteUndoCallback reads this field and emails directly through its task reference.
     */
    final List copyEmails;
    final List emails;
    private final View view;
    private final EmailActionHelper.ActionListener listener;

    public DeleteTask(final EmailActionHelper.ActionListener listener1, final List emails, final View view, final List copyEmails) {
        this.listener=listener1;
        this.emails=emails;
        this.view=view;
        this.copyEmails=copyEmails;

    }

    @Override
    public void onSuccess(final List<EmailDelete> list) {
        this.listener.onEmailsUpdated(this.emails);
        try {
            SnackbarUtils.showUndoSnackbar(this.view, BaseApplication.instance.getString(R.string.msg_deleted), new DeleteUndoCallback(this, list));
        }
        catch (IllegalArgumentException ex) {
            // Only the first email is checked, so emails must be non-empty and is treated as
            // coming from one folder.
            if (((Email) this.emails.get(0)).getFolderType() != 6) {
                SharedJavaMailApi.getInstance().deleteEmails(this.emails,list, EmailActionHelper.deleteCallback);
            }
        }
    }

}
