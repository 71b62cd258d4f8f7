package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.ActionEmailEnum;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;
import com.garritor.smarttool.fastemail.data.entity.EmailDelete;

import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.main.Utils;
import app.util.DebugLog;

import f.a.c_2;

import java.util.List;

/**
 * Holds one shared instance, created the first time getInstance runs and returned on every later
 * call while the field stays set.
 */
public class JavaMailApi2 extends JavaMailApi {

    public static JavaMailApi2 instance;

    public static JavaMailApi2 getInstance() {
        if (instance == null) {
            DebugLog.log("JavaMailHelper create new Instance");
            instance = new JavaMailApi2();
        }
        return instance;
    }

    @Override
    public List<EmailAction> recordActions(ActionEmailEnum type, List<Email> emails, String folderName, boolean isDone, boolean byUser, String targetFolder, String description) {
        return super.recordActions(type, emails, folderName, isDone, byUser, targetFolder, description);
    }

    /**
     * Calls disposables.e() before subscribing. deleteEmailsOnServer runs inside the emitter
     * lambda, and DeleteMessageSubscriber receives the same emails list.
     */
    public void deleteEmails(List<Email> emails, List<EmailDelete> deleteActions, final MailCallback<List<Email>> callback) {
        disposables.e();
        c_2.a(emitter -> deleteEmailsOnServer(emails, deleteActions, emitter))
                .e(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .c(new DeleteMessageSubscriber(this, callback, emails));
    }

    /**
     * With no network, only onStatus("no internet") is called. With an empty id list, nothing is
     * called at all and the status callback never fires.
     */
    public void getBodyForMails(List<String> listEmailIds, String tmpFolderName, MailCallback<String> status) {
        if (!Utils.isNetworkAvailable()) {
            DebugLog.log("JavaMailApi getBodyForMails", "no internet");
            status.onStatus("no internet");
        } else if (listEmailIds.size() != 0) {
            if (searchFolder == null && bodyFolder == null) {
                fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                fetchThread.start();
            } else {
                // a new fetch is needed when neither open folder is the requested one
                boolean isStartNewThread = false;
                // A folder that is not open counts as a name that cannot equal tmpFolderName.
                String curSearchFolderName = searchFolder == null ? "" : searchFolder.getFullName();
                String currentBodyFolderName = bodyFolder == null ? "" : bodyFolder.getFullName();
                if (!curSearchFolderName.equals(tmpFolderName)) {
                    if (!currentBodyFolderName.equals(tmpFolderName)) {
                        isStartNewThread = true;
                    }
                }
                if (isStartNewThread) {
                    if (fetchThread != null) {
                        // The old thread is told to stop through its running flag but is not
                        // joined, so it may still be working while the new thread starts.
                        fetchThread.running = false;
                        fetchThread = null;
                    }
                    fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                    fetchThread.start();
                } else {
                    if (fetchThread == null) {
                        fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                        fetchThread.start();
                    } else if (fetchThread.running) {
                        // hand the new ids to the thread that is still running
                        DebugLog.log("FetchBodyThread thread not end : + getBody");
                        DebugLog.log("FetchBodyThread updateListEmailIds, ", listEmailIds.size());
                        // Only the ids are handed over. The running thread keeps reporting through
                        // the status it was created with, and this call's status is not attached.
                        fetchThread.listEmailIds.addAll(listEmailIds);
                    } else {
                        // The thread object exists but has finished, so a fresh one is started
                        // with the new ids.
                        fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                        fetchThread.start();
                    }
                }
            }
        }

    }

    /**
     * This and fetchEmailsFlagged differ only in the flag passed to loadEmails: false here, true
     * for flagged.
     */
    public void fetchEmails(String folderName, int offsetStart, int pageSize, Account account, MailCallback<List<Email>> callback) {
        super.loadEmails(folderName, offsetStart, pageSize, account, false, callback);
    }

    public void fetchEmailsFlagged(String folderName, int offsetStart, int pageSize, Account account, MailCallback<List<Email>> callback) {
        super.loadEmails(folderName, offsetStart, pageSize, account, true, callback);
    }

    public void applyEmailActions(List<Email> emails, List<EmailAction> emailActions, String toFolder, String fromFolder, MailCallback<List<Email>> status) {
        disposables.e();
        // moveFolder takes fromFolder first, which is the reverse of this method's parameter
        // order.
        c_2.a(emitter -> moveFolder(fromFolder, toFolder, emails, emailActions, emitter))
                .e(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .c(new MoveMailSubscriber(this, status, emails));
    }

    @Override
    public void resetFetchState() {
        super.resetFetchState();
    }

    /**
     * The outcome goes to SilentObserverA, which ignores it. Neither success nor error is invoked
     * here, and disposables.e() is not called first.
     */
    public void maskMessage(Email email, MailCallback<Boolean> success, MailCallback<Boolean> error) {
        c_2.a(emitter -> saveDraft(email, emitter))
                .e(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .c(new SilentObserverA(this));
    }

    /**
     * Runs updateDraft, and the outcome goes to SilentObserverB. Neither callback argument is
     * used.
     */
    public void moveMail(Email email, MailCallback<Boolean> success, MailCallback<Boolean> error) {
        c_2.a(emitter -> updateDraft(email, emitter))
                .e(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .c(new SilentObserverB(this));
    }

    public void signIn(String userName, String password, int accountType, MailCallback<Account> mailCallback) {
        // A null userName reports an empty status and starts no sign-in.
        if (userName == null) {
            mailCallback.onStatus("");
            return;
        }
        DebugLog.log("JavaMailApi signIn");
        // True when the requested user differs from the currently signed-in account email.
        boolean isSignInNow = !userName.equals(AccountManager.getCurrentAccountEmail());
        cancelProcessing(emitter -> doSignIn(userName, accountType, password, mailCallback, emitter), isSignInNow);
    }

}
