/*
 * Runs a free-text search over the current account's emails in one folder and rebuilds it whenever
 * any search setting changes. Five inputs start as sort option 0, both flags false and an empty
 * folder, with no search text. An emission from any of them pushes TRUE into filtersChanged, and
 * switchMap turns that into a new query from loadFilteredEmails. The query is built as a raw SQL
 * string and observed through Room's invalidation tracker, and emailList relays whatever the
 * latest query yields.
 */
package app.mail.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;

import app.email.dao.AccountManager;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;
import app.email.dao.EmailSearchListLoader;
import app.main.Utils;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> sortOption ;
    public MutableLiveData<Boolean> unreadOnly ;
    public MutableLiveData<Boolean> flaggedOnly ;
    public MutableLiveData<String> folderName ;
    public LiveData<List<Email>> filteredEmails ;
    public MutableLiveData<String> searchText ;
    public MediatorLiveData<Boolean> filtersChanged ;
    public MediatorLiveData<List<Email>> emailList ;

    public SearchViewModel(Application app) {
        super(app);
        sortOption = new MutableLiveData<>();
        unreadOnly = new MutableLiveData<>();
        flaggedOnly = new MutableLiveData<>();
        folderName = new MutableLiveData<>();
        filteredEmails = new MutableLiveData<>();
        searchText = new MutableLiveData<>();
        emailList =new MediatorLiveData<>();

        filtersChanged = new MediatorLiveData<>();

        sortOption.setValue(0);
        unreadOnly.setValue(Boolean.FALSE);
        flaggedOnly.setValue(Boolean.FALSE);
        folderName.setValue("");

        // The lambda arguments are ignored and the pushed value is always TRUE. filtersChanged
        // therefore only signals that some input changed, and loadFilteredEmails rereads all five
        // inputs itself.
        filtersChanged.addSource(sortOption, integer -> filtersChanged.setValue(Boolean.TRUE));
        filtersChanged.addSource(unreadOnly, integer -> filtersChanged.setValue(Boolean.TRUE));
        filtersChanged.addSource(flaggedOnly, integer -> filtersChanged.setValue(Boolean.TRUE));
        filtersChanged.addSource(folderName, integer -> filtersChanged.setValue(Boolean.TRUE));
        filtersChanged.addSource(searchText, integer -> filtersChanged.setValue(Boolean.TRUE));

        filteredEmails = Transformations.switchMap(filtersChanged, f-> loadFilteredEmails(f));

        emailList.addSource(filteredEmails, emailList::setValue); //putting filteredEmails livedata in emisson of emails directly

    }

    public LiveData<List<Email>> loadFilteredEmails(Boolean f) {
        Account account = AccountManager.getCurrentAccount();
        // When Utils.allNotNull rejects either the five holders or their current values, the
        // method returns null. The switchMap then detaches the previous query, and emailList keeps
        // its last results.
        if (!Utils.allNotNull(searchText,sortOption,unreadOnly,folderName,flaggedOnly) || (!Utils.allNotNull(searchText.getValue(),sortOption.getValue(),unreadOnly.getValue(),folderName.getValue(),flaggedOnly.getValue()))){
            return null;
        }

        // sortOption picks the fields the text is matched against: 0 searches sender, recipients
        // and subject, 1 only fromAddress and fromName, 2 only toAddress and ccAddress, and 3 only
        // subject. Any other value sets all three flags false and adds no text condition.
        int sortOptionValue = sortOption.getValue();
        boolean fromAddress = (sortOptionValue == 0 || sortOptionValue == 1);
        boolean toAddress =  (sortOptionValue == 0 || sortOptionValue == 2);
        boolean subjectOption = (sortOptionValue == 0 || sortOptionValue == 3);

        EmailDbHelper helper = EmailDbHelper.getInstance();
        String accountEmail = account.getAccountEmail();
        String folderValue = folderName.getValue();
        String searchValue = searchText.getValue();
        boolean unread = unreadOnly.getValue().booleanValue();
        boolean flagged = flaggedOnly.getValue().booleanValue();
        // escape single quotes for the SQL string literals
        if (searchValue != null && searchValue.contains("'")) {
            searchValue = searchValue.replace("'", "''");
        }
        if (accountEmail != null && accountEmail.contains("'")) {
            accountEmail = accountEmail.replace("'", "''");
        }
        if (folderValue != null && folderValue.contains("'")) {
            folderValue = folderValue.replace("'", "''");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE ");
        // Account and folder go into LIKE with no wildcards, so they must match the whole stored
        // value. For example, the initial empty folder string matches only an empty folderName.
        builder.append(" accountEmail LIKE '");
        builder.append(accountEmail);
        builder.append("' ");
        builder.append(" AND ");
        builder.append(" folderName LIKE '");
        builder.append(folderValue);
        builder.append("' ");
        // The search text is wrapped in % on both sides, so it matches anywhere inside a field,
        // and the branches are checked from the widest option down.
        if (fromAddress && toAddress && subjectOption) {
            builder.append(" AND ( ").append(" fromAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" fromName LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" toAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" ccAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" subject LIKE '%").append(searchValue).append("%' ");
            builder.append(" ) ");
        } else if (fromAddress) {
            builder.append(" AND ( ").append(" fromAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" fromName LIKE '%").append(searchValue).append("%' ");
            builder.append(" ) ");
        } else if (toAddress) {
            // For sortOption 2 and the text bob, this produces AND ( toAddress LIKE '%bob%' OR
            // ccAddress LIKE '%bob%' ).
            builder.append(" AND ( ").append(" toAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" OR ").append(" ccAddress LIKE '%").append(searchValue).append("%' ");
            builder.append(" ) ");
        } else if (subjectOption) {
            builder.append(" AND ").append(" subject LIKE '%").append(searchValue).append("%' ");
        }
        // The unread and flagged conditions are ANDed on top of the text clause, so setting both
        // returns only emails that are both unread and flagged.
        if (unread) {
            builder.append(" AND ");
            builder.append(" isUnRead = 1 ");
        }
        if (flagged) {
            builder.append(" AND ");
            builder.append(" isFlagged = 1 ");
        }
        builder.append(" ORDER BY dateLong DESC ");
        EmailDaoImpl dao = helper.database.emailDao();
        // Every value was inlined into the SQL string above, so the query carries no bound
        // arguments.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(builder.toString());
        // EmailSearchListLoader reruns on this query whenever the Email table is invalidated while
        // observed, so results stay current without a new filter emission.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailSearchListLoader(dao, query));
    }
}
