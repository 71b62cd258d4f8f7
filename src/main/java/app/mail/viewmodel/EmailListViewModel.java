/*
 * Supplies the mail list screen with the current account and the emails of one folder, narrowed by
 * a MailFilter. accounts comes from Room, and selectedAccount picks the current account out of it.
 * filter starts at ALL, and each new filter value goes through loadEmails, which builds a fresh
 * Room query LiveData for the chosen condition. account and emails relay those two streams. The
 * factory passes in the account email and dataIndex that loadEmails uses to choose the folder.
 */
package app.mail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.local.EmailDatabase;

import app.mail.ui.MailFilter;
import app.email.dao.AccountManager;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;
import app.email.dao.EmailListLoader;

import java.util.List;

public class EmailListViewModel extends AndroidViewModel {
    public LiveData<List<Account>> accounts;
    public LiveData<Account> selectedAccount;
    public LiveData<List<Email>> filteredEmails ;
    public MutableLiveData<MailFilter> filter;

    public final MediatorLiveData<Account> account ;
    public final MediatorLiveData<List<Email>> emails ;

    public EmailListViewModel(Application app, String accountEmail, int dataIndex) {
        super(app);
        account = new MediatorLiveData<>();
        emails = new MediatorLiveData<>();
        filter = new MutableLiveData<>();
        filter.setValue(MailFilter.ALL);
        EmailDatabase database = EmailDbHelper.getInstance().database;
        accounts = database.accountDao().getAllAccounts();
        // Returns the first account whose email matches the current one, ignoring case, or null
        // when none does.
        selectedAccount = Transformations.map(accounts, accounts -> {
            for (int i = 0; i < accounts.size(); i++) {
                if (AccountManager.getCurrentAccountEmail().equalsIgnoreCase(accounts.get(i).getAccountEmail())) {
                    return accounts.get(i);
                }
            }
            return null;
        });

        // switchMap drops the previous query LiveData and follows the one returned for the new
        // filter, so only the latest filter's results reach emails. When loadEmails returns null,
        // the old query is detached and emails keeps its last list.
        filteredEmails = Transformations.switchMap(filter, input -> loadEmails(dataIndex, accountEmail, database, input));

// watch for changes on the database
        account.addSource(selectedAccount, account::setValue); //putting selectedAccount livedata in emission account livedata directly
        emails.addSource(filteredEmails, emails::setValue); //putting filteredEmails livedata in emisson of emails directly

    }

    /**
     * The first placeholder is filled from AccountManager's current account, not from the
     * accountEmail argument. accountEmail and dataIndex only feed the folder-name lookup. The
     * method returns null when the current account counts as empty, and also when the filter is
     * not one of the four handled values.
     */
    public static LiveData<List<Email>> loadEmails(int dataIndex, String accountEmail, EmailDatabase database, MailFilter input) {
        Account account = AccountManager.getCurrentAccount();
        if (AccountManager.isAccountEmpty(account)) {
            return null;
        }
        String accountEmailAddress = account.getAccountEmail();
        String folderName = AccountManager.getFolderName(account, dataIndex, accountEmail);

        // A null filter is treated like ALL. All four branches share the same columns, the two
        // LIKE placeholders and newest-first ordering by dateLong. They differ only in one extra
        // condition: type = 1 for ALL, then isUnRead = 1, isFlagged = 1 or isContainAttachment =
        // 1.
        if (input == null || input == MailFilter.ALL) {
            EmailDaoImpl dao = database.emailDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC",
                    2);
            // Parameters are bound by 1-based index. Binding null makes the LIKE comparison NULL,
            // so no row passes it. With no % wildcards, a non-null value must match the whole
            // stored value, apart from SQLite's ASCII case folding and any _ or % inside the value
            // itself.
            if (accountEmailAddress == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, accountEmailAddress);
            }
            if (folderName == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, folderName);
            }
            // EmailListLoader reruns on this query whenever the Email table is invalidated while
            // observed, so an insert or a flag change refreshes the list without a new filter
            // value.
            return dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailListLoader(dao, query));
        } else if (input == MailFilter.UN_READ) {
            EmailDaoImpl dao = database.emailDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isUnRead = 1 ORDER BY dateLong DESC ",
                    2);
            if (accountEmailAddress == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, accountEmailAddress);
            }
            if (folderName == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, folderName);
            }
            return dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailListLoader(dao, query));
        } else if (input == MailFilter.FLAGGED) {
            EmailDaoImpl dao = database.emailDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isFlagged = 1 ORDER BY dateLong DESC ",
                    2);
            if (accountEmailAddress == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, accountEmailAddress);
            }
            if (folderName == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, folderName);
            }
            return dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailListLoader(dao, query));
        } else if (input == MailFilter.WITH_ATTACHMENTS) {
            EmailDaoImpl dao = database.emailDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isContainAttachment = 1 ORDER BY dateLong DESC ",
                    2);
            if (accountEmailAddress == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, accountEmailAddress);
            }
            if (folderName == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, folderName);
            }
            return dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailListLoader(dao, query));
        }
        // Reached only for a MailFilter value outside the four handled above.
        return null;
    }

    public static class EmailListFactory extends ViewModelProvider.NewInstanceFactory {

        public Application application;
        public String accountEmail;
        public int dataIndex;

        public EmailListFactory(Application application, String accountEmail, int dataIndex) {
            this.application = application;
            this.accountEmail = accountEmail;
            this.dataIndex = dataIndex;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass, so the cast holds only when EmailListViewModel was requested.
            EmailListViewModel viewModel = new EmailListViewModel(application, accountEmail, dataIndex);
            return (T) viewModel;
        }

    }
}
