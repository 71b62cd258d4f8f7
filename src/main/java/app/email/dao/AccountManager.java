/*
 * Keeps track of the signed-in account and its settings. The current account and its email live in
 * Paper's default book under fixed keys. setCurrentAccount also copies the account into the Room
 * Account table on a background thread. Sign-in goes to the shared JavaMailApi, either through its
 * generic signIn or through signInManually with saved IMAP and SMTP settings. Folder helpers
 * translate between folder names stored on the current account and small integer folder types.
 * Sign-out hands removal to background RxJava work but clears the Paper keys at once.
 */
package app.email.dao;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.data.entity.Signature;
import com.garritor.smarttool.fastemail.data.local.EmailDatabase_Impl;
import com.garritor.smarttool.fastemail.ui.signin.SignInFragment;

import app.mail.data.MailCallback;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.util.DebugLog;
import app.main.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.paperdb.Paper;

public class AccountManager {
    /**
     * Types 1 to 5 map to the account's inbox, sent, spam, draft and trash names. Any other type,
     * such as 6 or 8, returns defFolderName. A matching case can still return null if that name is
     * unset on the account.
     */
    public static String getFolderName(Account account, int folderType, String defFolderName) {
        switch (folderType) {
            case 1:
                return account.getFolderNameInbox();
            case 2:
                return account.getFolderNameSent();
            case 3:
                return account.getFolderNameSpam();
            case 4:
                return account.getFolderNameDraft();
            case 5:
                return account.getFolderNameTrash();
        }
        return defFolderName;
    }

    public static Account getCurrentAccount() {
        // Paper returns the supplied default when the key is absent, so before any sign-in callers
        // get an empty Account rather than null; isAccountEmpty detects that case.
        Account account = Paper.book().read("CURRENT_ACCOUNT", new Account());
        return account;
    }

    public static String getCurrentAccountEmail() {
        // Returns "" when no email has been stored.
        String email = Paper.book().read("CURRENT_ACCOUNT_EMAIL", "");
        return email;
    }

    /**
     * folderName must not be null, since equals is called on it. Names are compared against the
     * current account in a fixed order and the first match wins, so if inbox and sent share a name
     * the result is 1. "snoozed" maps to 7, and a name matching nothing maps to 8.
     */
    public static int getFolderType(String folderName) {
        Account currentAcc = getCurrentAccount();
        if (folderName.equals(currentAcc.getFolderNameInbox()))
            return 1;
        else if (folderName.equals(currentAcc.getFolderNameSent()))
            return 2;
        else if (folderName.equals(currentAcc.getFolderNameSpam()))
            return 3;
        else if (folderName.equals(currentAcc.getFolderNameDraft()))
            return 4;
        else if (folderName.equals(currentAcc.getFolderNameTrash()))
            return 5;
        else if (folderName.equals(currentAcc.getFolderNameOutbox()))
            return 6;
        else if (folderName.equals("snoozed"))
            return 7;
        else
            return 8;
    }

    public static boolean isAccountEmpty(Account account) {
        return account == null || TextUtils.isEmpty(account.getAccountEmail());
    }

    public static void setCurrentAccount(Account account) {
        String accountEmail = account.getAccountEmail();
        // Both keys are written synchronously on the calling thread before the database copy
        // starts, so getCurrentAccount returns the new account right away.
        Paper.book().write("CURRENT_ACCOUNT_EMAIL", accountEmail);
        Paper.book().write("CURRENT_ACCOUNT", account);
        // The insert goes to AsyncTask's background executor because saveAccountToDatabase asserts
        // that it is not on the main thread.
        AsyncTask.execute(() -> saveAccountToDatabase(account));
    }

    public static void saveAccountToDatabase(Account account) {
        // endTransaction() in the finally block runs whether or not the insert throws.
        // setTransactionSuccessful() is reached only after a successful insert.
        AccountDaoImpl accountDao = EmailDbHelper.getInstance().database.accountDao();
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        accountDao.database.assertNotMainThread();
        accountDao.database.beginTransaction();
        long result;
        try {
            result = accountDao.insertAccountAdapter.insertAndReturnId(account);
            accountDao.database.setTransactionSuccessful();
        } finally {
            accountDao.database.endTransaction();
        }
        DebugLog.log("AccountManager setCurrentAccount", result);
    }

    public static String getCurrentSignature() {
        Account account = getCurrentAccount();
        String signature;
        // With no current email the signature comes from the CURRENT_SIGNATURE key; otherwise the
        // key is the account's email address itself.
        if (TextUtils.isEmpty(account.getAccountEmail()))
            signature = Paper.book().read("CURRENT_SIGNATURE", null);
        else signature = Paper.book().read(account.getAccountEmail(), null);
        // When the chosen key holds no value, a default is built from two string resources joined
        // by spaces around a fixed app name.
        if (signature == null)
            signature = Utils.joinWithSpace(BaseApplication.instance.getString(R.string.msg_sent_from_email_client_app_0),
                    "eMail Online",
                    BaseApplication.instance.getString(R.string.msg_sent_from_email_client_app_2));
        return signature;
    }

    public static void saveSignature(Signature params) {
        EmailDatabase_Impl database = (EmailDatabase_Impl) EmailDbHelper.getInstance().database;
        SignatureDao signatureDao;
        // Lazily create the signature DAO once
        if (database.signatureDao != null) {
            signatureDao = database.signatureDao;
        } else {
            synchronized (database) {
                if (database.signatureDao == null) {
                    database.signatureDao = new SignatureDaoImpl(database);
                }
                signatureDao = database.signatureDao;
            }
        }
        SignatureDaoImpl signatureDaoImpl = (SignatureDaoImpl) signatureDao;
        signatureDaoImpl.database.assertNotMainThread();
        // Uses the same transaction pattern as saveAccountToDatabase, so this too must run off the
        // main thread. It writes only the Signature table; getCurrentSignature reads Paper, not
        // this table.
        signatureDaoImpl.database.beginTransaction();
        long result;
        try {
            result = signatureDaoImpl.insertSignatureAdapter.insertAndReturnId(params);
            signatureDaoImpl.database.setTransactionSuccessful();
        } finally {
            signatureDaoImpl.database.endTransaction();
        }
        DebugLog.log("AccountManager change signature", result);
    }

    public static void signOutAccount(Account account) {
        // A null account is ignored, and no keys are cleared.
        if (account == null) return;
        Single<String> maybe = Single.create(emitter -> {
            Utils.deleteAccount(account, emitter);
        });
        // subscribe() with no handlers starts the work and ignores its result; an error goes to
        // RxJava's global error handler.
        maybe.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        EmailDbHelper dbHelper = EmailDbHelper.getInstance();
        Single<Account> maybe1 = Single.create(emitter -> {
            dbHelper.removeAccount(account, emitter);
        });
        maybe1.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // The keys are removed right away, without waiting for either background removal to
        // finish.
        Paper.book().delete("CURRENT_ACCOUNT_EMAIL");
        Paper.book().delete("CURRENT_ACCOUNT");
    }

    public static void signIn(Account account, MailCallback<Account> callback) {
        // Reports "InValidAccount" through onStatus and makes no request when the account is null
        // or has no email.
        if (isAccountEmpty(account)) {
            callback.onStatus("InValidAccount");
            return;
        }
        DebugLog.log("AccountManager signIn");
        // Only type 4 accounts whose domain SignInFragment.isCommonDomain rejects look up saved
        // server settings; all other accounts use the generic signIn.
        if (account.getAccountType() == 4 && !SignInFragment.isCommonDomain(account.getAccountEmail())) {
            String email = account.getAccountEmail();
            SignInConfigs signInConfig = Utils.readSignInConfigs(email);
            if (signInConfig == null) {
                SharedJavaMailApi.getInstance().signIn(account.getAccountEmail(), account.getPassword(), account.getAccountType(), callback);
            } else {
                // STARTTLS is enabled only when smtp_start_tls is exactly the string "1"; "true"
                // or null both give false.
                AccountManager.signInManually(account,
                        signInConfig.imap_host, signInConfig.imap_port,
                        signInConfig.smtp_host, signInConfig.smtp_port,
                        "1".equals(signInConfig.smtp_start_tls), callback);
            }
        } else {
            SharedJavaMailApi.getInstance().signIn(account.getAccountEmail(), account.getPassword(), account.getAccountType(), callback);
        }
    }

    public static void signInWithCurrentAccount(MailCallback<Account> callback) {
        DebugLog.log("AccountManager signInWithCurrentAccount");
        // Reports "Account error" and stops when no account with an email is stored.
        if (isAccountEmpty(AccountManager.getCurrentAccount())) {
            callback.onStatus("Account error");
            return;
        }
        AccountManager.signIn(AccountManager.getCurrentAccount(), new MailCallback<Account>() {
            @Override
            public void onSuccess(Account result) {
                // The stored account is read again when the result arrives, so a switch made
                // during sign-in is taken into account. The result becomes current only if nothing
                // is stored, the stored email is empty, or it equals the result's email; otherwise
                // neither setCurrentAccount nor callback runs.
                if (AccountManager.getCurrentAccount() == null) {
                    AccountManager.setCurrentAccount(result);
                    if (callback != null)
                        callback.onSuccess(result);
                } else if (TextUtils.isEmpty(AccountManager.getCurrentAccount().getAccountEmail())) {
                    AccountManager.setCurrentAccount(result);
                    if (callback != null)
                        callback.onSuccess(result);
                } else if (AccountManager.getCurrentAccount().getAccountEmail().equals(result.getAccountEmail())) {
                    AccountManager.setCurrentAccount(result);
                    if (callback != null)
                        callback.onSuccess(result);
                }
            }

            @Override
            public void onStatus(String msgID) {
                if (callback != null)
                    callback.onStatus(msgID);
            }
        });
    }

    public static void signInManually(Account account, String imapHost, String imapPort, String smtpHost, String smtpPort,
                               boolean smtpStartTLS, MailCallback<Account> callback) {
        // Email, password and type are read now, so the deferred lambda uses these values even if
        // the account object changes later.
        JavaMailApi javaMailApi = SharedJavaMailApi.getInstance();
        String accountEmail = account.getAccountEmail();
        String password = account.getPassword();
        int accountType = account.getAccountType();
        DebugLog.log("JavaMailApi signIn manually");
        // A null email reports an empty status and opens no connection.
        if (accountEmail == null) {
            callback.onStatus("");
        } else {
            // The flag tells whether the sign-in switches to another account
            javaMailApi.runAfterClosingConnections(emitter -> javaMailApi.signInManually(accountEmail, accountType, password,
                    imapHost, imapPort, smtpHost, smtpPort, smtpStartTLS, callback, emitter),
                    !accountEmail.equals(getCurrentAccountEmail()));
        }
    }
}
