/*
 * Singleton layer over JavaMailApi that starts its mail operations for UI callers. Deletes, moves
 * and draft writes run as Observables whose work happens on the io scheduler and whose results
 * come back on the Android main thread to a subscriber or to the given callbacks. Body fetching
 * uses FetchBodyThread objects held in fetchThread, steered by the inherited searchFolder and
 * bodyFolder state. Sign-in first closes open connections, then calls doSignIn.
 */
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds one shared instance, created the first time getInstance runs and returned on every later
 * call while the field stays set.
 */
public class SharedJavaMailApi extends JavaMailApi {

    /**
     * Assigned only inside getInstance here, but public and not final, so outside code can replace
     * or clear it, after which getInstance builds a new one.
     */
    public static SharedJavaMailApi instance;

    public static SharedJavaMailApi getInstance() {
        if (instance == null) {
            DebugLog.log("JavaMailHelper create new Instance");
            instance = new SharedJavaMailApi();
        }
        return instance;
    }

    @Override
    public List<EmailAction> recordActions(ActionEmailEnum type, List<Email> emails, String folderName, boolean isDone, boolean byUser, String targetFolder, String description) {
        // Delegates unchanged to JavaMailApi.recordActions; the override adds no behaviour.
        return super.recordActions(type, emails, folderName, isDone, byUser, targetFolder, description);
    }

    /**
     * Calls disposables.clear() before subscribing. deleteEmails runs inside the emitter
     * lambda, and DeleteMessageSubscriber receives the same emails list.
     */
    public void deleteEmails(List<Email> emails, List<EmailDelete> deleteActions, final MailCallback<List<Email>> callback) {
        disposables.clear();
        // The lambda calls the inherited overload that takes an emitter, not this method, so there
        // is no recursion; that work runs on the io scheduler and DeleteMessageSubscriber's
        // callbacks on the main thread.
        Observable.<Boolean>create(emitter -> deleteEmails(emails, deleteActions, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteMessageSubscriber(this, callback, emails));
    }

    /**
     * With no network, only onStatus("no internet") is called. With an empty id list, nothing is
     * called at all and the status callback never fires.
     */
    public void getBodyForMails(List<String> listEmailIds, String tmpFolderName, MailCallback<String> status) {
        // The network is checked first, so offline requests never touch the fetch thread state.
        if (!Utils.isNetworkAvailable()) {
            DebugLog.log("JavaMailApi getBodyForMails", "no internet");
            status.onStatus("no internet");
        } else if (listEmailIds.size() != 0) {
            // With no folder open, a thread starts at once for these ids; any thread already in
            // fetchThread is replaced without its running flag being changed.
            if (searchFolder == null && bodyFolder == null) {
                fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                fetchThread.start();
            } else {
                // a new fetch is needed when neither open folder is the requested one
                boolean isStartNewThread = false;
                // A folder that is not open counts as a name that cannot equal tmpFolderName.
                String curSearchFolderName = searchFolder == null ? "" : searchFolder.getFullName();
                String currentBodyFolderName = bodyFolder == null ? "" : bodyFolder.getFullName();
                // Example: search folder INBOX, body folder Sent, request Drafts: both names
                // differ, so isStartNewThread becomes true; a request for INBOX or Sent leaves it
                // false.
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
                    // Matching folder but no thread object yet, so one is started.
                    if (fetchThread == null) {
                        fetchThread = new FetchBodyThread(listEmailIds, tmpFolderName, status);
                        fetchThread.start();
                    } else if (fetchThread.running) {
                        // hand the new ids to the thread that is still running
                        DebugLog.log("FetchBodyThread thread not end : + getBody");
                        DebugLog.log("FetchBodyThread updateListEmailIds, ", listEmailIds.size());
                        // Only the ids are handed over. The running thread keeps reporting through
                        // the status it was created with, and this call's status is not attached.
                        fetchThread.uids.addAll(listEmailIds);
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
     * This and loadMoreEmails differ only in the isLoadMore flag passed to loadEmails: false here,
     * true for load-more.
     */
    public void fetchEmails(String folderName, int offsetStart, int pageSize, Account account, MailCallback<List<Email>> callback) {
        super.loadEmails(folderName, offsetStart, pageSize, account, false, callback);
    }

    public void loadMoreEmails(String folderName, int offsetStart, int pageSize, Account account, MailCallback<List<Email>> callback) {
        super.loadEmails(folderName, offsetStart, pageSize, account, true, callback);
    }

    public void applyEmailActions(List<Email> emails, List<EmailAction> emailActions, String toFolder, String fromFolder, MailCallback<List<Email>> status) {
        // Same clear-then-create pattern as deleteEmails; the lambda calls the inherited
        // moveEmails with the emitter, and MoveMailSubscriber gets this callback and the emails
        // list.
        disposables.clear();
        // moveEmails takes fromFolder first, which is the reverse of this method's parameter
        // order.
        Observable.<Boolean>create(emitter -> moveEmails(fromFolder, toFolder, emails, emailActions, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoveMailSubscriber(this, status, emails));
    }

    @Override
    public void resetFetchState() {
        // Delegates unchanged to the base class.
        super.resetFetchState();
    }

    /**
     * Runs saveDraft. Its outcome goes to success (onSuccess) or to error (onError), each only
     * when given, and disposables.clear() is not called first.
     */
    public void saveDraft(Email email, MailCallback<Boolean> success, MailCallback<Boolean> error) {
        // The lambda calls the two-argument saveDraft(email, emitter) overload, not this method.
        // success receives each emitted Boolean; the error path reports false with only the
        // message, which can be null, and the stack trace is dropped.
        Observable.<Boolean>create(emitter -> saveDraft(email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> { if (success != null) success.onSuccess(saved); },
                        e -> { if (error != null) error.onError(false, e.getMessage()); });
    }

    /**
     * Runs updateDraft. Its outcome goes to success (onSuccess) or to error (onError), each only
     * when given.
     */
    public void updateDraft(Email email, MailCallback<Boolean> success, MailCallback<Boolean> error) {
        // Same pattern for updateDraft. A null callback drops that outcome, and because an error
        // consumer is always supplied, an error with no error callback is still consumed here
        // rather than rethrown.
        Observable.<Boolean>create(emitter -> updateDraft(email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> { if (success != null) success.onSuccess(updated); },
                        e -> { if (error != null) error.onError(false, e.getMessage()); });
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
        // Note the order: doSignIn takes accountType before password, the reverse of this method.
        // isSignInNow goes to runAfterClosingConnections, and the closed value its callback
        // receives is forwarded to doSignIn. Example: current account a@x and userName a@x give
        // false; if getCurrentAccountEmail returns null, equals is false, so isSignInNow is true.
        runAfterClosingConnections(closed -> doSignIn(userName, accountType, password, mailCallback, closed), isSignInNow);
    }

}
