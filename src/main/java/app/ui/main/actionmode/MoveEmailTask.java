/*
 * Handles the result of moving emails to a folder. On success it refreshes the listener's list and
 * shows a snackbar naming the folder. A MoveUndoCallback in that snackbar holds this task and the
 * returned actions. If the snackbar throws IllegalArgumentException, the actions are applied on
 * the server at once. onError is empty, so a failed move neither refreshes the list nor shows
 * anything.
 */
package app.ui.main.actionmode;

import android.view.View;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;

import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;
import ui.customview.base.SnackbarUtils;
import app.util.DebugLog;

import java.util.List;

public final class MoveEmailTask extends MailCallback<List<EmailAction>> {
    final EmailActionHelper.ActionListener listener;
    final String folderName;
    final List copyEmails;
    final List emails;
    private final View view;


    public MoveEmailTask(final EmailActionHelper.ActionListener listener, final List emails, final String folderName, final View view, final List copyEmails) {
        this.listener=listener;
        this.emails=emails;
        this.folderName=folderName;
        this.view=view;
        this.copyEmails=copyEmails;
    }

    @Override
    public void onSuccess(final List<EmailAction> actions) {
        this.listener.onEmailsUpdated(this.emails);
        final StringBuilder sb = new StringBuilder();
        sb.append(BaseApplication.instance.getString(R.string.snack_message_email_has_been_moved_to));
        sb.append(' ');
        sb.append(this.folderName);
        final String string = sb.toString();
        try {
            SnackbarUtils.showUndoSnackbar(this.view, string, new MoveUndoCallback(this,actions));
        }
        catch (IllegalArgumentException ex) {
            DebugLog.log("ActionWithMailHelper", "moveEmailToFolder onDismiss : ");
            // The source folder is the first snapshot email's folder, so copyEmails must be
            // non-empty.
            SharedJavaMailApi.getInstance().applyEmailActions(this.emails,actions, this.folderName, ((Email) this.copyEmails.get(0)).folderName, EmailActionHelper.moveCallback);
        }
    }

    @Override
    public void onError(final List<EmailAction> list, final String s) {
    }
}
