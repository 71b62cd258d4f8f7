/*
 * Completes an unspam move. On success it syncs black contacts built from the emails and refreshes
 * the listener's list. It then applies the returned actions on the server, from the first email's
 * current folder to the inbox. No undo snackbar is shown, and onError does nothing.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;

import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;
import app.email.dao.AccountManager;
import app.main.Utils;
import app.mail.util.MailUtils;

import java.util.List;

public final class MoveToInboxTask extends MailCallback<List<EmailAction>> {
    private final List emails;
    private final EmailActionHelper.ActionListener listener;

    public MoveToInboxTask(final List emails, final EmailActionHelper.ActionListener listener1) {
        this.emails = emails;
        this.listener = listener1;

    }

    @Override
    public void onSuccess(final List<EmailAction> actions) {
        final List blackContactList = Utils.toBlackContacts(this.emails);
        MailUtils.syncBlackContacts(blackContactList);
        this.listener.onEmailsUpdated(this.emails);
        // The first email's folder is read as the source, so emails must be non-empty.
        SharedJavaMailApi.getInstance().applyEmailActions(this.emails,actions,AccountManager.getCurrentAccount().getFolderNameInbox(), ((Email) this.emails.get(0)).folderName, EmailActionHelper.moveCallback);
    }

    @Override
    public void onError(final List<EmailAction> list, final String s) {
    }
}
