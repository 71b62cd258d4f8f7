/*
 * Wraps the app's Room database ("fastemail.db") to store and read emails, accounts, contacts,
 * blocked senders, pending deletes and queued email actions. The methods that take a Consumer
 * build a Single that runs a worker on the io scheduler and delivers the result on the Android
 * main thread. The workers take a SingleEmitter or ObservableEmitter and do the database work
 * inline, so they must be called off the main thread; those that run SQL themselves call
 * assertNotMainThread first. Many workers bind hand-written SQL to RoomSQLiteQuery objects or to
 * the DAO's shared prepared statements, then map cursor columns to entity fields by column name.
 * The shared state is the static helper instance and its database field, which points at the
 * process-wide EmailDatabase.instance.
 */
package app.email.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.BlackContact;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailDelete;
import com.garritor.smarttool.fastemail.data.entity.FilterListEmail;
import com.garritor.smarttool.fastemail.data.local.EmailDatabase;

import app.mail.util.MailUtils;
import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;
import app.main.Utils;
import app.util.DebugLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning about ignoring the Disposable that subscribe(...) returns; the
 * wrapper methods below drop it, so their work cannot be cancelled from here.
 */
@SuppressLint("CheckResult")
public class EmailDbHelper {
    /**
     * Created lazily by getInstance(); the static countAccounts and several workers reach the
     * database through it rather than through this.
     */
    public static EmailDbHelper instance;
    /**
     * Points at the single EmailDatabase.instance, so every helper object works on the same Room
     * database.
     */
    public EmailDatabase database;

    /**
     * The outer null check always passes because the field has no initializer. The double-checked
     * block, locked on EmailDatabase.class, builds the Room database once per process from the
     * application context and reuses it on later constructions.
     */
    public EmailDbHelper(){
        if (database == null) {
            if (EmailDatabase.instance == null) {
                synchronized (EmailDatabase.class) {
                    if (EmailDatabase.instance == null) {
                        EmailDatabase.instance = androidx.room.Room.databaseBuilder(BaseApplication.instance, EmailDatabase.class, "fastemail.db").build();
                    }
                }
            }
            database = EmailDatabase.instance;
        }
    }

    /**
     * Builds the helper on the first call and returns that same object on later calls.
     */
    public static EmailDbHelper getInstance() {
        if (instance == null) {
            instance = new EmailDbHelper();
        }
        return instance;
    }

    /**
     * insertEmailsSync runs on the io scheduler, and the consumer gets the same list on the main
     * thread. An error goes to Functions.ON_ERROR_MISSING, which hands it to RxJavaPlugins.onError
     * instead of to the caller.
     */
    public void saveEmails(List<Email> emails, io.reactivex.functions.Consumer<? super List<Email>> consumer) {
        Single
                .<List<Email>>create(emitter -> insertEmailsSync(emails, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * The adapter call sits between beginTransaction() and endTransaction().
     * setTransactionSuccessful() is reached only when the insert returns normally, and
     * endTransaction() runs in the finally block on both paths.
     */
    public void saveAccount(Account account, SingleEmitter e) {
        AccountDaoImpl accountDao = database.accountDao();
        // Room throws IllegalStateException here when this runs on the main thread, unless
        // main-thread queries were allowed when the database was built.
        accountDao.database.assertNotMainThread();
        accountDao.database.beginTransaction();
        try {
            accountDao.insertAccountAdapter.insertAndReturnId(account);
            accountDao.database.setTransactionSuccessful();
        } finally {
            accountDao.database.endTransaction();
        }
    }

    /**
     * Deletes the account's row, then emits the account.
     */
    public void removeAccount(Account account, SingleEmitter<Account> e) {
        AccountDaoImpl accountDao = database.accountDao();
        accountDao.database.assertNotMainThread();
        accountDao.database.beginTransaction();
        try {
            // The deletion adapter matches the row by the entity's primary key.
            accountDao.deleteAccountAdapter.handle(account);
            accountDao.database.setTransactionSuccessful();
        } finally {
            accountDao.database.endTransaction();
        }
        // onSuccess runs only after the transaction has ended. If the delete throws, the exception
        // leaves the method before this line, and Single.create turns it into onError.
        e.onSuccess(account);
    }

    /**
     * Deletes every stored mail of the account, in all folders.
     */
    public void deleteAccountData(String accountEmail) {
        EmailDaoImpl emailDao = database.emailDao();
        emailDao.database.assertNotMainThread();
        // The shared statement must go back through release() in the finally block, or later
        // callers cannot reuse it. Null needs bindNull because bindString takes no null value.
        SupportSQLiteStatement statement = emailDao.__preparedStmtOfDeleteByAccount.acquire();
        if (accountEmail == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, accountEmail);
        }
        emailDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            emailDao.database.setTransactionSuccessful();
        } finally {
            emailDao.database.endTransaction();
            // The statement is released after endTransaction on both the success path and the
            // exception path.
            emailDao.__preparedStmtOfDeleteByAccount.release(statement);
        }
    }

    /**
     * Rows are deleted only when getEmailIdsByAccountAndFolder returns no ids for this account and
     * folder. For example, if two ids come back for "Archive", no row is touched. In both cases
     * the emitter gets TRUE.
     */
    public void clearFolderEmails(String accountEmail, String toFolder, SingleEmitter e) {
        List<String> ids = database.emailActionDao().getEmailIdsByAccountAndFolder(accountEmail, toFolder);
        if (ids.size() == 0) {
            EmailDaoImpl emailDao = database.emailDao();
            emailDao.database.assertNotMainThread();
            SupportSQLiteStatement statement = emailDao.deleteByAccountAndFolderStatement.acquire();
            if (accountEmail == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, accountEmail);
            }
            if (toFolder == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, toFolder);
            }
            emailDao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                emailDao.database.setTransactionSuccessful();
            } catch (Throwable error) {
                emailDao.database.endTransaction();
                emailDao.deleteByAccountAndFolderStatement.release(statement);
                throw error;
            }
            // Normal path: this endTransaction commits, because setTransactionSuccessful was
            // reached.
            emailDao.database.endTransaction();
            emailDao.deleteByAccountAndFolderStatement.release(statement);
        }
        e.onSuccess(Boolean.TRUE);
    }

    public void saveEmailActions(List actions, SingleEmitter emitter) {
        // The actions are written by the DAO, and the emitter then gets the same list object.
        database.emailActionDao().saveEmailActions(actions);
        emitter.onSuccess(actions);
    }

    /**
     * Undo of a move: drops the queued actions (by their ids), so no later sync replays them.
     */
    public void deleteEmailActions(List actions, SingleEmitter emitter) {
        database.emailActionDao().deleteActions(actions);
        emitter.onSuccess(actions);
    }

    /**
     * Undo of a move: deletes the rows of these emails (matched by id and folder) off the main
     * thread, then hands the same list to the consumer.
     */
    public void removeEmails(List<Email> emails, io.reactivex.functions.Consumer<? super List<Email>> consumer) {
        Single
                .<List<Email>>create(emitter -> {
                    database.emailDao().deleteEmails(emails);
                    emitter.onSuccess(emails);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    public void syncDeleteOfflineEmails(List<Email> emails, SingleEmitter emitter) {
        //Get body from CSDL
        for (Email email : emails) {
            // The stored body is copied onto the in-memory email before its row is deleted, so the
            // EmailDelete records built below come from emails that still carry their body. A null
            // or empty stored body leaves the email's own body as it was.
            String body = getInstance().database.emailDao().getBody(email.accountEmail, email.folderName, email.emailId);
            if (!TextUtils.isEmpty(body)) {
                email.body = body;
            }
        }

        // The number of deleted rows is used only by the log line at the end.
        int emailsUpdated = database.emailDao().deleteEmails(emails);

        SharedJavaMailApi.getInstance();
        /**Save DeleteEmail*/
        List<EmailDelete> deletes = new ArrayList<>();
        for (Email email : emails) {
            EmailDelete emailDelete = new EmailDelete();
            emailDelete.emailId = email.emailId;
            emailDelete.accountEmail = email.accountEmail;
            // Time in milliseconds since the epoch, taken separately for each email.
            emailDelete.deleteTime = System.currentTimeMillis();
            emailDelete.apiFolder = email.folderName;
            // The row id returned by insertPendingDelete is narrowed to int. Ids above
            // Integer.MAX_VALUE would wrap around.
            emailDelete.emailDeleteID = (int) getInstance().database.emailDeleteDao().insertPendingDelete(emailDelete);

            //DELETE EmailAction IF EXIST
            EmailActionDao emailActionDao = getInstance().database.emailActionDao();
            String emailId = email.emailId;
            // LIKE compares ASCII letters without regard to case, and a % or _ in the id acts as a
            // wildcard, so this can match more than one emailId.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT emailActionID FROM EmailAction WHERE emailId LIKE ?", 1);
            if (emailId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, emailId);
            }
            emailActionDao.database.assertNotMainThread();
            Cursor cursor = DBUtil.query(emailActionDao.database, query, false, null);
            List<Integer> actionIds;
            try {
                actionIds = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A NULL emailActionID becomes a null entry, which is still passed to
                    // deleteActionById below.
                    actionIds.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
                }
            } finally {
                cursor.close();
                query.release();
            }
            // Each matching action is deleted with its own DAO call; no transaction wraps the
            // loop.
            for (Integer actionId : actionIds) {
                getInstance().database.emailActionDao().deleteActionById(actionId);
            }
            deletes.add(emailDelete);
        }
        // With a non-empty input this is always the success branch; onError is reached only for an
        // empty list.
        if (deletes.size() > 0) {
            emitter.onSuccess(deletes);
        } else {
            emitter.onError(new Throwable("deleteEmails Not found email on DB"));
        }
        // Logged after the emitter has been signalled, so the deleted row count can be compared
        // with the input size.
        DebugLog.log(new Object[]{"RoomDbHelper", "syncDeleteOfflineEmails : ", emailsUpdated, emails.size()});
    }

    /**
     * The rows are written with insertEmails (INSERT OR REPLACE), so rows new to their folder are
     * added. The same list is then handed to the emitter unchanged.
     */
    public void insertEmailsSync(List emails, SingleEmitter emitter) {
        database.emailDao().insertEmails(emails);
        emitter.onSuccess(emails);
    }

    public void updateEmails(List<Email> emails) {
        Single
                .create(emitter -> {
                    // An empty or null list ends the work without writing anything.
                    if (Utils.isCollectionEmpty(emails)) {
                        return;
                    }
                    // Every folderName is checked before any write, so a single email with an
                    // empty folder keeps the whole batch from being saved.
                    for (Email email : emails) {
                        if (TextUtils.isEmpty(email.folderName)) {
                            return;
                        }
                    }
                    // The emitter is never signalled, so the bare subscribe() below receives no
                    // value. Only a thrown error reaches RxJavaPlugins.
                    database.emailDao().insertEmails(emails);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Errors are passed to SilentErrorConsumer.INSTANCE. The consumer receives the single email from
     * queryEmail.
     */
    public void getEmail(String emailId, String folder, io.reactivex.functions.Consumer<Email> consumer) {
        Single
                .<Email>create(emitter -> queryEmail(emailId, folder, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, SilentErrorConsumer.INSTANCE);
    }

    /**
     * Matches emailId and folderName exactly with "=", unlike the LIKE queries elsewhere in this
     * class, and reads only the first matching row.
     */
    public void queryEmail(String emailId, String folder, SingleEmitter emitter) {
        EmailDaoImpl emailDao = database.emailDao();
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Email  WHERE emailId = ? AND folderName =?", 2);
        if (emailId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, emailId);
        }
        if (folder == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, folder);
        }
        emailDao.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(emailDao.database, query, false, null);
        Email email;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // renamed column fails here before any row is read.
            int emailIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "emailId");
            int isUnReadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isUnRead");
            int isFlaggedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFlagged");
            int isContainAttachmentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isContainAttachment");
            int dateLongIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateLong");
            int snippetIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snippet");
            int subjectIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int accountEmailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int bodyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "body");
            int dateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int fromAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromAddress");
            int fromNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromName");
            int snoozedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snoozedTime");
            int folderNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int toAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "toAddress");
            int ccAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ccAddress");
            int bccAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bccAddress");
            int attachFilesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attachFiles");
            int inlineFilesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "inlineFiles");
            int emailServerIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "emailServerId");
            int syncWithServerStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncWithServerState");
            if (cursor.moveToFirst()) {
                email = new Email(cursor.getString(emailIdIndex));
                // Booleans are stored as integers; any non-zero value reads as true.
                email.isUnRead = cursor.getInt(isUnReadIndex) != 0;
                email.isFlagged = cursor.getInt(isFlaggedIndex) != 0;
                email.isContainAttachment = cursor.getInt(isContainAttachmentIndex) != 0;
                email.dateLong = cursor.getLong(dateLongIndex);
                email.snippet = cursor.getString(snippetIndex);
                email.subject = cursor.getString(subjectIndex);
                email.accountEmail = cursor.getString(accountEmailIndex);
                email.body = cursor.getString(bodyIndex);
                email.date = cursor.getString(dateIndex);
                email.fromAddress = cursor.getString(fromAddressIndex);
                email.fromName = cursor.getString(fromNameIndex);
                email.snoozedTime = cursor.getLong(snoozedTimeIndex);
                email.folderName = cursor.getString(folderNameIndex);
                email.type = cursor.getInt(typeIndex);
                // Recipients and attachments are stored as JSON text and turned back into lists by
                // MailUtils.
                email.toAddress = MailUtils.jsonToContacts(cursor.getString(toAddressIndex));
                email.ccAddress = MailUtils.jsonToContacts(cursor.getString(ccAddressIndex));
                email.bccAddress = MailUtils.jsonToContacts(cursor.getString(bccAddressIndex));
                email.attachFiles = MailUtils.jsonToAttachments(cursor.getString(attachFilesIndex));
                email.inlineFiles = MailUtils.jsonToAttachments(cursor.getString(inlineFilesIndex));
                email.emailServerId = cursor.getString(emailServerIdIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
            } else {
                // When no row matches, null is the value handed to the emitter below.
                email = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.onSuccess(email);
    }

    public void getEmailsByIds(List<String> emailIds, String folder, io.reactivex.functions.Consumer<List<Email>> consumer) {
        // Runs queryEmailsByIds on the io scheduler. Errors go to SilentErrorConsumer.INSTANCE
        // rather than to the consumer.
        Single
                .<List<Email>>create(emitter -> queryEmailsByIds(emailIds, folder, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, SilentErrorConsumer.INSTANCE);
    }

    public void queryEmailsByIds(List<String> emailIds, String folder, SingleEmitter emitter) {
        EmailDaoImpl emailDao = database.emailDao();
        StringBuilder builder = new StringBuilder();
        // Builds one "?" per id. For example, 3 ids give "IN (?,?,?) AND folderName LIKE ? ORDER
        // BY dateLong DESC".
        builder.append("SELECT ").append("*").append(" FROM Email WHERE emailId IN (");
        int size = emailIds.size();
        for (int i = 0; i < size; i++) {
            builder.append("?");
            if (i < size - 1) {
                builder.append(",");
            }
        }
        String sql = builder.append(") AND folderName LIKE ").append("?").append(" ORDER BY dateLong DESC").toString();
        // one placeholder per id plus the folder name
        size++;
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(sql, size);
        // SQLite parameters are numbered from 1, so ids take positions 1 to emailIds.size().
        int argIndex = 1;
        for (String emailId : emailIds) {
            if (emailId == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, emailId);
            }
            argIndex++;
        }
        if (folder == null) {
            // After the increment, size is the last placeholder's position; with 3 ids the folder
            // is bound at 4.
            query.bindNull(size);
        } else {
            query.bindString(size, folder);
        }
        emailDao.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(emailDao.database, query, false, null);
        List<Email> emails;
        try {
            int emailIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "emailId");
            int isUnReadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isUnRead");
            int isFlaggedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFlagged");
            int isContainAttachmentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isContainAttachment");
            int dateLongIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateLong");
            int snippetIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snippet");
            int subjectIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int accountEmailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int bodyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "body");
            int dateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int fromAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromAddress");
            int fromNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromName");
            int snoozedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snoozedTime");
            int folderNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int toAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "toAddress");
            int ccAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ccAddress");
            int bccAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bccAddress");
            int attachFilesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attachFiles");
            int inlineFilesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "inlineFiles");
            int emailServerIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "emailServerId");
            int syncWithServerStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncWithServerState");
            // The cursor's row count sizes the list. Rows come back newest first because of the
            // ORDER BY.
            emails = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Email email = new Email(cursor.getString(emailIdIndex));
                email.isUnRead = cursor.getInt(isUnReadIndex) != 0;
                email.isFlagged = cursor.getInt(isFlaggedIndex) != 0;
                email.isContainAttachment = cursor.getInt(isContainAttachmentIndex) != 0;
                email.dateLong = cursor.getLong(dateLongIndex);
                email.snippet = cursor.getString(snippetIndex);
                email.subject = cursor.getString(subjectIndex);
                email.accountEmail = cursor.getString(accountEmailIndex);
                email.body = cursor.getString(bodyIndex);
                email.date = cursor.getString(dateIndex);
                email.fromAddress = cursor.getString(fromAddressIndex);
                email.fromName = cursor.getString(fromNameIndex);
                email.snoozedTime = cursor.getLong(snoozedTimeIndex);
                email.folderName = cursor.getString(folderNameIndex);
                email.type = cursor.getInt(typeIndex);
                email.toAddress = MailUtils.jsonToContacts(cursor.getString(toAddressIndex));
                email.ccAddress = MailUtils.jsonToContacts(cursor.getString(ccAddressIndex));
                email.bccAddress = MailUtils.jsonToContacts(cursor.getString(bccAddressIndex));
                email.attachFiles = MailUtils.jsonToAttachments(cursor.getString(attachFilesIndex));
                email.inlineFiles = MailUtils.jsonToAttachments(cursor.getString(inlineFilesIndex));
                email.emailServerId = cursor.getString(emailServerIdIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
                emails.add(email);
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.onSuccess(emails);
    }

    /**
     * The emitter receives whatever list getOutboxEmails returns for the account and folder.
     */
    public void getEmailsInFolder(String accountEmail, String folder, SingleEmitter emitter) {
        List<Email> emails = database.emailDao().getOutboxEmails(accountEmail, folder);
        emitter.onSuccess(emails);
    }

    public void updateEmailFields(String emailId, String folderName, String body, String snippet) {
        EmailDaoImpl emailDao = database.emailDao();
        // No emitter or scheduler is involved, so the caller must already be off the main thread.
        emailDao.database.assertNotMainThread();
        // The bind positions follow the SQL of the shared update statement, not the parameter
        // order of this method: 1 body, 2 snippet, 3 emailId, 4 folderName.
        SupportSQLiteStatement statement = emailDao.updateFieldsStatement.acquire();
        if (body == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, body);
        }
        if (snippet == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, snippet);
        }
        if (emailId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, emailId);
        }
        if (folderName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, folderName);
        }
        // The update runs in its own transaction. On a throw, the catch below ends it without
        // marking it successful, which rolls it back.
        emailDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            emailDao.database.setTransactionSuccessful();
        } catch (Throwable error) {
            emailDao.database.endTransaction();
            emailDao.updateFieldsStatement.release(statement);
            throw error;
        }
        emailDao.database.endTransaction();
        emailDao.updateFieldsStatement.release(statement);
    }

    /**
     * Reads every Contact row, keeping only email and name, and emits the whole list.
     */
    public void getAllContacts(SingleEmitter e) {
        ContactDaoImpl contactDao = database.contactDao();
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Contact", 0);
        contactDao.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(contactDao.database, query, false, null);
        List<Contact> contacts;
        try {
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            contacts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Contact contact = new Contact(cursor.getString(emailIndex));
                contact.name = cursor.getString(nameIndex);
                contacts.add(contact);
            }
        } finally {
            cursor.close();
            query.release();
        }
        e.onSuccess(contacts);
    }

    public void getInboxEmails(String accountEmail, String folderName, SingleEmitter emitter) {
        EmailDaoImpl emailDao = database.emailDao();
        // Selects only the list-view columns, with LIKE matching on account and folder and only
        // rows where type is 1. body, cc, bcc, attachments and emailServerId are not set on these
        // emails.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC",
                2);
        if (accountEmail == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, accountEmail);
        }
        if (folderName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, folderName);
        }
        emailDao.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(emailDao.database, query, false, null);
        List<Email> emails;
        try {
            int emailIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "emailId");
            int isUnReadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isUnRead");
            int isFlaggedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFlagged");
            int isContainAttachmentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isContainAttachment");
            int folderNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
            int dateLongIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateLong");
            int dateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int snippetIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snippet");
            int subjectIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int accountEmailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int fromAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromAddress");
            int fromNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fromName");
            int toAddressIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "toAddress");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int syncWithServerStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncWithServerState");
            int snoozedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "snoozedTime");
            emails = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Email email = new Email(cursor.getString(emailIdIndex));
                email.isUnRead = cursor.getInt(isUnReadIndex) != 0;
                email.isFlagged = cursor.getInt(isFlaggedIndex) != 0;
                email.isContainAttachment = cursor.getInt(isContainAttachmentIndex) != 0;
                email.folderName = cursor.getString(folderNameIndex);
                email.dateLong = cursor.getLong(dateLongIndex);
                email.date = cursor.getString(dateIndex);
                email.snippet = cursor.getString(snippetIndex);
                email.subject = cursor.getString(subjectIndex);
                email.accountEmail = cursor.getString(accountEmailIndex);
                email.fromAddress = cursor.getString(fromAddressIndex);
                email.fromName = cursor.getString(fromNameIndex);
                email.toAddress = MailUtils.jsonToContacts(cursor.getString(toAddressIndex));
                email.type = cursor.getInt(typeIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
                email.snoozedTime = cursor.getLong(snoozedTimeIndex);
                emails.add(email);
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.onSuccess(emails);
    }

    /**
     * Builds a FilterListEmail for an account: its blocked senders, plus ids of emails to hide.
     * The ids come from pending deletes, from queued actions out of fromFolder and, if asked, from
     * the trash folder and its queued actions. The lists are appended one after another, so an id
     * can appear more than once.
     */
    public void getFilterList(String accountEmail, String fromFolder, boolean includeTrashFolderDeleted, SingleEmitter emitter) {
        BlackContactDaoImpl blackContactDao = database.blackContactDao();
        androidx.room.RoomSQLiteQuery blackQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM BlackContact WHERE accountEmail LIKE ?", 1);
        if (accountEmail == null) {
            blackQuery.bindNull(1);
        } else {
            blackQuery.bindString(1, accountEmail);
        }
        blackContactDao.database.assertNotMainThread();
        Cursor blackCursor = DBUtil.query(blackContactDao.database, blackQuery, false, null);
        List<BlackContact> blackContacts;
        try {
            int primaryKeyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(blackCursor, "primaryKey");
            int blackEmailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(blackCursor, "blackEmail");
            int accountEmailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(blackCursor, "accountEmail");
            int dateLongIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(blackCursor, "dateLong");
            blackContacts = new ArrayList<>(blackCursor.getCount());
            while (blackCursor.moveToNext()) {
                String blackEmail = blackCursor.getString(blackEmailIndex);
                String contactAccountEmail = blackCursor.getString(accountEmailIndex);
                long dateLong = blackCursor.getLong(dateLongIndex);
                BlackContact contact = new BlackContact(blackEmail, contactAccountEmail, dateLong);
                // primaryKey is not a constructor argument, so it is set after the object is
                // built.
                contact.primaryKey = blackCursor.getString(primaryKeyIndex);
                blackContacts.add(contact);
            }
        } finally {
            blackCursor.close();
            blackQuery.release();
        }

        EmailDeleteDaoImpl emailDeleteDao = database.emailDeleteDao();
        androidx.room.RoomSQLiteQuery deleteQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT emailId FROM EmailDelete WHERE accountEmail LIKE ?", 1);
        if (accountEmail == null) {
            deleteQuery.bindNull(1);
        } else {
            deleteQuery.bindString(1, accountEmail);
        }
        emailDeleteDao.database.assertNotMainThread();
        Cursor deleteCursor = DBUtil.query(emailDeleteDao.database, deleteQuery, false, null);
        List<String> ids;
        try {
            ids = new ArrayList<>(deleteCursor.getCount());
            while (deleteCursor.moveToNext()) {
                // Column 0 is the only selected column, emailId.
                ids.add(deleteCursor.getString(0));
            }
        } finally {
            deleteCursor.close();
            deleteQuery.release();
        }

        EmailActionDao emailActionDao = database.emailActionDao();
        androidx.room.RoomSQLiteQuery actionQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND fromFolder LIKE ?", 2);
        if (accountEmail == null) {
            actionQuery.bindNull(1);
        } else {
            actionQuery.bindString(1, accountEmail);
        }
        if (fromFolder == null) {
            actionQuery.bindNull(2);
        } else {
            actionQuery.bindString(2, fromFolder);
        }
        emailActionDao.database.assertNotMainThread();
        Cursor actionCursor = DBUtil.query(emailActionDao.database, actionQuery, false, null);
        List<String> actionEmailIds;
        try {
            actionEmailIds = new ArrayList<>(actionCursor.getCount());
            while (actionCursor.moveToNext()) {
                actionEmailIds.add(actionCursor.getString(0));
            }
        } finally {
            actionCursor.close();
            actionQuery.release();
        }
        // Ids of emails with queued actions out of fromFolder join the pending-delete ids.
        ids.addAll(actionEmailIds);

        if (includeTrashFolderDeleted) {
            // The trash folder name comes from AccountManager's current account, while the rows
            // below are matched on the accountEmail argument.
            String folderNameTrash = AccountManager.getCurrentAccount().getFolderNameTrash();
            EmailDaoImpl emailDao = database.emailDao();
            androidx.room.RoomSQLiteQuery trashQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT emailId FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ?", 2);
            if (accountEmail == null) {
                trashQuery.bindNull(1);
            } else {
                trashQuery.bindString(1, accountEmail);
            }
            if (folderNameTrash == null) {
                trashQuery.bindNull(2);
            } else {
                trashQuery.bindString(2, folderNameTrash);
            }
            emailDao.database.assertNotMainThread();
            Cursor trashCursor = DBUtil.query(emailDao.database, trashQuery, false, null);
            List<String> trashDeletedEmails;
            try {
                trashDeletedEmails = new ArrayList<>(trashCursor.getCount());
                while (trashCursor.moveToNext()) {
                    trashDeletedEmails.add(trashCursor.getString(0));
                }
            } finally {
                trashCursor.close();
                trashQuery.release();
            }
            ids.addAll(trashDeletedEmails);

            // getCurrentAccount() is called again here to get the same trash folder name for the
            // queued-action lookup.
            List<String> trashDeletedEmailsAction = database.emailActionDao().getEmailIdsByAccountAndFolder(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
            ids.addAll(trashDeletedEmailsAction);
        }

        FilterListEmail filterDeleteEmails = new FilterListEmail();
        filterDeleteEmails.setBlackContacts(blackContacts);
        // The combined id list, duplicates included, is what the filter receives.
        filterDeleteEmails.setDeletedId(ids);
        emitter.onSuccess(filterDeleteEmails);
    }

    /**
     * Runs saveContactNames on the io scheduler. The observer does nothing in any callback, so the
     * row ids and any error are dropped.
     */
    public void saveContacts(HashMap<String, String> contacts) {
        Single
                .<List<Long>>create(emitter -> saveContactNames(contacts, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Long>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Long> rowIds) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Builds one Contact per map entry, with the key as the email address and the value as the
     * name. All of them are inserted in one transaction.
     */
    public void saveContactNames(HashMap<String, String> contacts, SingleEmitter e) {
        List<Contact> contactList = new ArrayList<>();
        for (String email : contacts.keySet()) {
            Contact contact = new Contact(email);
            contact.name = contacts.get(email);
            contactList.add(contact);
        }
        ContactDaoImpl contactDao = database.contactDao();
        contactDao.database.assertNotMainThread();
        contactDao.database.beginTransaction();
        List<Long> rowIds;
        try {
            // The adapter returns the row ids in the same order as contactList, and they are
            // emitted after the transaction ends.
            rowIds = contactDao.insertContactAdapter.insertAndReturnIdsList(contactList);
            contactDao.database.setTransactionSuccessful();
        } finally {
            contactDao.database.endTransaction();
        }
        e.onSuccess(rowIds);
    }

    public void getContacts(io.reactivex.functions.Consumer<List<Contact>> consumer) {
        // getAllContacts serves as the Single's source; its SingleEmitter parameter fits the
        // SingleOnSubscribe shape.
        Single
                .<List<Contact>>create(this::getAllContacts)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * Removes the given senders through deleteBlackContactAdapter (not spam); saveBlackContacts
     * below inserts them. The emitter is not called in either method.
     */
    public void removeBlackContacts(List blackContacts, SingleEmitter emitter) {
        BlackContactDaoImpl blackContactDao = database.blackContactDao();
        blackContactDao.database.assertNotMainThread();
        blackContactDao.database.beginTransaction();
        try {
            // handleMultiple deletes each entity by its primary key, all inside the transaction
            // opened above.
            blackContactDao.deleteBlackContactAdapter.handleMultiple(blackContacts);
            blackContactDao.database.setTransactionSuccessful();
        } finally {
            blackContactDao.database.endTransaction();
        }
    }

    public void saveBlackContacts(List blackContacts, SingleEmitter emitter) {
        BlackContactDaoImpl blackContactDao = database.blackContactDao();
        blackContactDao.database.assertNotMainThread();
        blackContactDao.database.beginTransaction();
        try {
            // All given contacts are inserted in one transaction; the returned row ids are not
            // used.
            blackContactDao.insertBlackContactAdapter.insertAndReturnIdsList(blackContacts);
            blackContactDao.database.setTransactionSuccessful();
        } finally {
            blackContactDao.database.endTransaction();
        }
    }

    /**
     * The given records are passed to EmailDeleteDaoImpl.removePendingDeletes.
     */
    public void removePendingDeletes(List emailDeleteList, SingleEmitter emitter) {
        database.emailDeleteDao().removePendingDeletes(emailDeleteList);
    }

    /**
     * Static, so it reaches the database through getInstance(). It emits one count to an
     * Observable rather than a Single.
     */
    public static void countAccounts(ObservableEmitter<Integer> emitter) {
        AccountDaoImpl accountDao = getInstance().database.accountDao();
        // COUNT(accountEmail) counts only rows whose accountEmail is not NULL.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(accountEmail) FROM Account", 0);
        accountDao.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(accountDao.database, query, false, null);
        int count;
        try {
            // An aggregate query returns one row; the 0 fallback covers a cursor with no first
            // row.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
        // The count is passed to onNext() before onComplete() is called, and exactly one value is
        // sent.
        emitter.onNext(count);
        emitter.onComplete();
    }

    /**
     * Does nothing when callback is null; otherwise the list is passed as given.
     */
    public static void notifyList(MailCallback callback, List list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public static void notifyError(MailCallback callback, Throwable e) {
        if (callback != null) {
            // The first argument is always null, and the error's message, which can itself be
            // null, is passed as the second.
            callback.onError(null, e.getMessage());
        }
    }
}
