/*
 * Completes a move to spam. On success it saves black contacts built from the emails to the local
 * database on the io thread, and refreshes the listener's list. It then applies the returned
 * actions on the server, toward the account's spam folder. No undo is offered, and onError does
 * nothing.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;

import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;
import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.main.Utils;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MoveToSpamTask extends MailCallback<List<EmailAction>> {

    private final List emails;
    private final EmailActionHelper.ActionListener listener;

    public MoveToSpamTask(final List emails, final EmailActionHelper.ActionListener listener) {
        this.emails = emails;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final List<EmailAction> actions) {
        final List blackContactList = Utils.toBlackContacts(this.emails);
        EmailDbHelper emailDbHelper = EmailDbHelper.getInstance();
        // The save's result is not observed, and the server call below does not wait for it.
        Single.create(emitter -> emailDbHelper.saveBlackContacts(blackContactList, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        this.listener.onEmailsUpdated(this.emails);
        // The first email's folder is read as the source, so emails must be non-empty.
        SharedJavaMailApi.getInstance().applyEmailActions(emails,actions, AccountManager.getCurrentAccount().getFolderNameSpam(), ((Email) emails.get(0)).folderName, EmailActionHelper.moveCallback);
    }

    @Override
    public void onError(final List<EmailAction> list, final String s) {
    }
}
