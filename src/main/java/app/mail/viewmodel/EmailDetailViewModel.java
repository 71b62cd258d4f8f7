/*
 * Exposes one stored email, picked by id and folder, as LiveData that re-queries whenever the
 * Email table changes. The factory carries the constructor arguments, because NewInstanceFactory's
 * default path can only call a no-argument constructor. The view model builds a two-parameter Room
 * query, hands it to EmailDetailLoader through the invalidation tracker, and email relays each
 * result.
 */
package app.mail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;
import app.email.dao.EmailDetailLoader;

public class EmailDetailViewModel extends AndroidViewModel {

    public LiveData<Email> emailSource ;
    public final MediatorLiveData<Email> email ;


    public EmailDetailViewModel(Application app, String emailUid, String folderName) {
        super(app);
        email = new MediatorLiveData<>();
        EmailDaoImpl dao = EmailDbHelper.getInstance().database.emailDao();
        // A null id or folder is bound as SQL NULL, and an equality against NULL is never true in
        // SQL, so such a query matches no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Email  WHERE emailId = ? AND folderName =?", 2);
        if (emailUid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, emailUid);
        }
        if (folderName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, folderName);
        }
        // The invalidation tracker reruns the loader with this query each time the Email table is
        // invalidated while the LiveData has active observers. The false flag means the loader is
        // not run inside a transaction.
        emailSource = dao.database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new EmailDetailLoader(dao, query));
        // watch for changes on the database
        email.addSource(emailSource, email::setValue);
    }

    public static class EmailDetailFactory extends ViewModelProvider.NewInstanceFactory {

        public Application application;
        public String emailId;
        public String folderName;


        public EmailDetailFactory(Application application, String emailId, String folderName) {
            this.application = application;
            this.emailId = emailId;
            this.folderName = folderName;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds an EmailDetailViewModel, so the unchecked cast
            // holds only when that class was requested.
            EmailDetailViewModel viewModel = new EmailDetailViewModel(application, emailId,folderName);
            return (T) viewModel;
        }

    }
}
