/*
 * Holds the account and folder state shown by the mail screens. The constructor sets both the
 * folder name and the label to the inbox string and sets mode to 1. It then derives
 * selectedAccount from Room's account list by matching the current account email without regard to
 * case. accountData relays each value that selectedAccount emits, and emailMap starts with no
 * value.
 */
package app.mail.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.local.EmailDatabase;

import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;

import java.util.HashMap;
import java.util.List;

public class AccountViewModel extends AndroidViewModel {

    public final MediatorLiveData<Account> accountData ;
    public MutableLiveData<String> folderName;
    public MutableLiveData<String> folderLabel;
    public final LiveData<List<Account>> accountSource;
    public final LiveData<Account> selectedAccount;
    public int mode;
    public String shownAccountEmail;
    public MutableLiveData<HashMap<String, Email>> emailMap;

    public AccountViewModel(Application app) {
        super(app);
        accountData = new MediatorLiveData<>();
        folderName = new MutableLiveData<>();
        folderLabel = new MutableLiveData<>();
        emailMap = new MutableLiveData<>();
        folderName.setValue(app.getString(R.string.inbox));
        folderLabel.setValue(app.getString(R.string.inbox));
        mode = 1;
        EmailDatabase database = EmailDbHelper.getInstance().database;
        accountSource = database.accountDao().getAllAccounts();
        // Runs on each emission of the account list and returns the first account whose email
        // equals AccountManager's current email, ignoring case. It returns null when nothing
        // matches; an empty list, for example, yields null.
        selectedAccount = Transformations.map(accountSource, accounts -> {
            for (int i = 0; i < accounts.size(); i++) {
                if (AccountManager.getCurrentAccountEmail().equalsIgnoreCase(accounts.get(i).getAccountEmail())) {
                    return accounts.get(i);
                }
            }
            return null;
        });
        accountData.addSource(selectedAccount, accountData::setValue); //putting selectedAccount livedata in emission accountData livedata directly
    }
}
