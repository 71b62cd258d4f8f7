package app.email.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import b.t.q.b_2;
import b.v.a.f.f_2;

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
import app.mail.api.JavaMailApi2;
import app.main.Utils;
import app.log.DebugLog;

import f.a.d_2;
import f.a.h_2;
import f.a.i_2;
import f.a.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All reads and writes go through the single EmailDatabase held in EmailDatabase.instance; the
 * helper keeps only a reference to it.
 */
@SuppressLint("CheckResult")
public class EmailDbHelper {
    public static EmailDbHelper instance;
    public EmailDatabase database;

    /**
     * Every helper built here ends up with the same EmailDatabase, so creating more than one
     * helper never opens a second database. The file is named "fastemail.db".
     */
    public EmailDbHelper(){
        if (database == null) {
            if (EmailDatabase.instance == null) {
                // The second null check under the class lock stops two threads that both passed
                // the outer check from each building a database.
                synchronized (EmailDatabase.class) {
                    if (EmailDatabase.instance == null) {
                        EmailDatabase.instance = (EmailDatabase) new b.t.i_2.a_2<>(BaseApplication.instance, EmailDatabase.class, "fastemail.db").a();
                    }
                }
            }
            database = EmailDatabase.instance;
        }
    }

    /**
     * The check and the assignment are not synchronized, so two threads may each build a helper.
     * Both still share the one database set up in the constructor.
     */
    public static EmailDbHelper getInstance() {
        if (instance == null) {
            instance = new EmailDbHelper();
        }
        return instance;
    }

    /**
     * The list is written by insertEmailsSync, which hands the same list back, so the consumer
     * receives exactly what it passed in.
     */
    public void saveEmails(List<Email> emails, f.a.o.b_2<? super List<Email>> consumer) {
        h_2
                .a(emitter -> insertEmailsSync(emails, emitter))
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .d(consumer, f.a.p.b.a_2.d_4);
    }

    /**
     * The adapter call sits between c() and e(). i() is reached only when e(account) returns
     * normally, and e() runs in the finally block on both paths.
     */
    public void saveAccount(Account account, i_2 e) {
        AccountDao_Impl accountDao = (AccountDao_Impl) database.getAccountDao();
        accountDao.db.b();
        accountDao.db.c();
        try {
            accountDao.accountAdapter.e(account);
            accountDao.db.i();
        } finally {
            accountDao.db.e();
        }
    }

    /**
     * Cached emails for the account and folder are removed only when no pending move action
     * targets toFolder. Otherwise the rows are kept so those moves are not lost. Either way the
     * emitter gets TRUE.
     */
    public void clearEmailActions(String accountEmail, String toFolder, i_2 e) {
        List<String> ids = database.getEmailActionDao().getActionMoveIdsByFolderAndAccount(accountEmail, toFolder);
        if (ids.size() == 0) {
            EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
            emailDao.db.b();
            // Bind order is fixed by the shared delete statement: 1 is the account, 2 is the
            // folder. A null argument is bound as SQL NULL, not as the text "null".
            f_2 statement = emailDao.deleteByAccountAndFolderStatement.a();
            if (accountEmail == null) {
                statement.b.bindNull(1);
            } else {
                statement.b.bindString(1, accountEmail);
            }
            if (toFolder == null) {
                statement.b.bindNull(2);
            } else {
                statement.b.bindString(2, toFolder);
            }
            emailDao.db.c();
            try {
                statement.a();
                emailDao.db.i();
            } catch (Throwable error) {
                emailDao.db.e();
                emailDao.deleteByAccountAndFolderStatement.c(statement);
                throw error;
            }
            emailDao.db.e();
            b.t.n sharedStatement = emailDao.deleteByAccountAndFolderStatement;
            // The success path clears the flag only when this statement is the one cached in the
            // shared holder.
            if (statement == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        } else {
            ids.size();
        }
        e.b(Boolean.TRUE);
    }

    public void saveEmailActions(List actions, i_2 emitter) {
        database.getEmailActionDao().saveEmailActions(actions);
        actions.size();
        emitter.b(actions);
    }

    /**
     * Each input email yields exactly one EmailDelete record, and any EmailAction rows for that
     * email are removed.
     */
    public void syncDeleteOfflineEmails(List<Email> emails, i_2 emitter) {
        //Get body from CSDL
        for (Email email : emails) {
            String body = getInstance().database.getEmailDao().getBodyByEmailId(email.accountEmail, email.folderName, email.emailId);
            if (!TextUtils.isEmpty(body)) {
                email.body = body;
            }
        }

        int emailsUpdated = database.getEmailDao().updateEmails(emails);

        JavaMailApi2.getInstance();
        /**Save DeleteEmail*/
        List<EmailDelete> deletes = new ArrayList<>();
        for (Email email : emails) {
            EmailDelete emailDelete = new EmailDelete();
            emailDelete.emailId = email.emailId;
            emailDelete.accountEmail = email.accountEmail;
            // The delete time is the wall-clock time when the record is built, in milliseconds
            // since the epoch.
            emailDelete.deleteTime = System.currentTimeMillis();
            emailDelete.apiFolder = email.folderName;
            // The row id returned by saveEmailDelete is narrowed to int. Ids above
            // Integer.MAX_VALUE would wrap around.
            emailDelete.emailDeleteID = (int) getInstance().database.getEmailDeleteDao().saveEmailDelete(emailDelete);

            //DELETE EmailAction IF EXIST
            EmailActionDao_Impl emailActionDao = (EmailActionDao_Impl) getInstance().database.getEmailActionDao();
            String emailId = email.emailId;
            // LIKE is used, so '%' and '_' inside an id act as wildcards, and SQLite matches ASCII
            // letters without regard to case. An id can therefore clear actions that belong to
            // similar ids.
            b.t.k_2 query = b.t.k_2.c("SELECT emailActionID FROM EmailAction WHERE emailId LIKE ?", 1);
            if (emailId == null) {
                query.d(1);
            } else {
                query.e(1, emailId);
            }
            emailActionDao.db.b();
            Cursor cursor = b_2.a(emailActionDao.db, query, false, null);
            List<Integer> actionIds;
            try {
                actionIds = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    actionIds.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
                }
            } finally {
                cursor.close();
                query.release();
            }
            actionIds.size();
            for (Integer actionId : actionIds) {
                int id = actionId;
                getInstance().database.getEmailActionDao().deleteEmailAction(id);
            }
            deletes.add(emailDelete);
        }
        deletes.size();
        // deletes has one entry per input email, so this error branch is reached only when emails
        // is empty. The message text does not reflect a database lookup.
        if (deletes.size() > 0) {
            emitter.b(deletes);
        } else {
            Throwable error = new Throwable("deleteEmails Not found email on DB");
            emitter.a(error);
        }
        // This log line runs after the emitter has already been called, on both the success and
        // the error path.
        DebugLog.log(new Object[]{"RoomDbHelper", "syncDeleteOfflineEmails : ", emailsUpdated, emails.size()});
    }

    /**
     * The rows are written with updateEmails, not insert. The same list is then handed to the
     * emitter unchanged.
     */
    public void insertEmailsSync(List emails, i_2 emitter) {
        database.getEmailDao().updateEmails(emails);
        emails.size();
        emitter.b(emails);
    }

    public void updateEmails(List<Email> emails) {
        h_2
                .a(emitter -> {
                    if (Utils.isCollectionEmpty(emails)) {
                        return;
                    }
                    for (Email email : emails) {
                        if (TextUtils.isEmpty(email.folderName)) {
                            return;
                        }
                    }
                    database.getEmailDao().insert(emails);
                })
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .c();
    }

    /**
     * Errors are passed to RxErrorConsummer.INSTANCE. The consumer receives the single email from
     * queryEmail.
     */
    public void getEmail(String emailId, String folder, f.a.o.b_2<Email> consumer) {
        h_2
                .a(emitter -> queryEmail(emailId, folder, emitter))
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .d(consumer, RxErrorConsummer.INSTANCE);
    }

    public void queryEmail(String emailId, String folder, i_2 emitter) {
        EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
        // Unlike most queries here, this one matches emailId and folderName with '=', so the match
        // is exact and case-sensitive.
        b.t.k_2 query = b.t.k_2.c("SELECT * FROM Email  WHERE emailId = ? AND folderName =?", 2);
        if (emailId == null) {
            query.d(1);
        } else {
            query.e(1, emailId);
        }
        if (folder == null) {
            query.d(2);
        } else {
            query.e(2, folder);
        }
        emailDao.db.b();
        Cursor cursor = b_2.a(emailDao.db, query, false, null);
        Email email;
        try {
            // Columns are looked up by name, so the order of columns in the Email table does not
            // matter for this mapping.
            int emailIdIndex = a.a.a.a.a_2.I(cursor, "emailId");
            int isUnReadIndex = a.a.a.a.a_2.I(cursor, "isUnRead");
            int isFlaggedIndex = a.a.a.a.a_2.I(cursor, "isFlagged");
            int isContainAttachmentIndex = a.a.a.a.a_2.I(cursor, "isContainAttachment");
            int dateLongIndex = a.a.a.a.a_2.I(cursor, "dateLong");
            int snippetIndex = a.a.a.a.a_2.I(cursor, "snippet");
            int subjectIndex = a.a.a.a.a_2.I(cursor, "subject");
            int accountEmailIndex = a.a.a.a.a_2.I(cursor, "accountEmail");
            int bodyIndex = a.a.a.a.a_2.I(cursor, "body");
            int dateIndex = a.a.a.a.a_2.I(cursor, "date");
            int fromAddressIndex = a.a.a.a.a_2.I(cursor, "fromAddress");
            int fromNameIndex = a.a.a.a.a_2.I(cursor, "fromName");
            int snoozedTimeIndex = a.a.a.a.a_2.I(cursor, "snoozedTime");
            int folderNameIndex = a.a.a.a.a_2.I(cursor, "folderName");
            int typeIndex = a.a.a.a.a_2.I(cursor, "type");
            int toAddressIndex = a.a.a.a.a_2.I(cursor, "toAddress");
            int ccAddressIndex = a.a.a.a.a_2.I(cursor, "ccAddress");
            int bccAddressIndex = a.a.a.a.a_2.I(cursor, "bccAddress");
            int attachFilesIndex = a.a.a.a.a_2.I(cursor, "attachFiles");
            int inlineFilesIndex = a.a.a.a.a_2.I(cursor, "inlineFiles");
            int emailServerIdIndex = a.a.a.a.a_2.I(cursor, "emailServerId");
            int syncWithServerStateIndex = a.a.a.a.a_2.I(cursor, "syncWithServerState");
            // Only the first matching row is used. When nothing matches, null is passed to the
            // emitter.
            if (cursor.moveToFirst()) {
                email = new Email(cursor.getString(emailIdIndex));
                // Flags are stored as integers, and any non-zero value reads as true.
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
                // Address and file lists are stored as single strings and are rebuilt by MailUtils
                // on every read.
                email.toAddress = MailUtils.stringToAddressList(cursor.getString(toAddressIndex));
                email.ccAddress = MailUtils.stringToAddressList(cursor.getString(ccAddressIndex));
                email.bccAddress = MailUtils.stringToAddressList(cursor.getString(bccAddressIndex));
                email.attachFiles = MailUtils.stringToFileList(cursor.getString(attachFilesIndex));
                email.inlineFiles = MailUtils.stringToFileList(cursor.getString(inlineFilesIndex));
                email.emailServerId = cursor.getString(emailServerIdIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
            } else {
                email = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.b(email);
    }

    public void getEmailsByIds(List<String> emailIds, String folder, f.a.o.b_2<List<Email>> consumer) {
        h_2
                .a(emitter -> queryEmailsByIds(emailIds, folder, emitter))
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .d(consumer, RxErrorConsummerCallback.INSTANCE);
    }

    public void queryEmailsByIds(List<String> emailIds, String folder, i_2 emitter) {
        EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
        StringBuilder builder = new StringBuilder();
        // With three ids the SQL becomes "... emailId IN (?,?,?) AND folderName LIKE ? ORDER BY
        // dateLong DESC" and needs 4 bound arguments. The id count plus one must stay within
        // SQLite's limit on bound variables, which is 999 on older builds.
        builder.append("SELECT ").append("*").append(" FROM Email WHERE emailId IN (");
        int size = emailIds.size();
        // An empty id list produces "IN ()". SQLite accepts this and it matches no rows, so the
        // emitter gets an empty list.
        for (int i = 0; i < size; i++) {
            builder.append("?");
            if (i < size - 1) {
                builder.append(",");
            }
        }
        String sql = builder.append(") AND folderName LIKE ").append("?").append(" ORDER BY dateLong DESC").toString();
        // one placeholder per id plus the folder name
        size++;
        b.t.k_2 query = b.t.k_2.c(sql, size);
        int argIndex = 1;
        for (String emailId : emailIds) {
            if (emailId == null) {
                query.d(argIndex);
            } else {
                query.e(argIndex, emailId);
            }
            argIndex++;
        }
        if (folder == null) {
            // After the increment, size equals the position of the last placeholder, which is
            // where the folder goes. For example, 3 ids puts the folder at index 4.
            query.d(size);
        } else {
            query.e(size, folder);
        }
        emailDao.db.b();
        Cursor cursor = b_2.a(emailDao.db, query, false, null);
        List<Email> emails;
        try {
            int emailIdIndex = a.a.a.a.a_2.I(cursor, "emailId");
            int isUnReadIndex = a.a.a.a.a_2.I(cursor, "isUnRead");
            int isFlaggedIndex = a.a.a.a.a_2.I(cursor, "isFlagged");
            int isContainAttachmentIndex = a.a.a.a.a_2.I(cursor, "isContainAttachment");
            int dateLongIndex = a.a.a.a.a_2.I(cursor, "dateLong");
            int snippetIndex = a.a.a.a.a_2.I(cursor, "snippet");
            int subjectIndex = a.a.a.a.a_2.I(cursor, "subject");
            int accountEmailIndex = a.a.a.a.a_2.I(cursor, "accountEmail");
            int bodyIndex = a.a.a.a.a_2.I(cursor, "body");
            int dateIndex = a.a.a.a.a_2.I(cursor, "date");
            int fromAddressIndex = a.a.a.a.a_2.I(cursor, "fromAddress");
            int fromNameIndex = a.a.a.a.a_2.I(cursor, "fromName");
            int snoozedTimeIndex = a.a.a.a.a_2.I(cursor, "snoozedTime");
            int folderNameIndex = a.a.a.a.a_2.I(cursor, "folderName");
            int typeIndex = a.a.a.a.a_2.I(cursor, "type");
            int toAddressIndex = a.a.a.a.a_2.I(cursor, "toAddress");
            int ccAddressIndex = a.a.a.a.a_2.I(cursor, "ccAddress");
            int bccAddressIndex = a.a.a.a.a_2.I(cursor, "bccAddress");
            int attachFilesIndex = a.a.a.a.a_2.I(cursor, "attachFiles");
            int inlineFilesIndex = a.a.a.a.a_2.I(cursor, "inlineFiles");
            int emailServerIdIndex = a.a.a.a.a_2.I(cursor, "emailServerId");
            int syncWithServerStateIndex = a.a.a.a.a_2.I(cursor, "syncWithServerState");
            emails = new ArrayList<>(cursor.getCount());
            // Rows arrive newest first by dateLong, and the list keeps that order.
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
                email.toAddress = MailUtils.stringToAddressList(cursor.getString(toAddressIndex));
                email.ccAddress = MailUtils.stringToAddressList(cursor.getString(ccAddressIndex));
                email.bccAddress = MailUtils.stringToAddressList(cursor.getString(bccAddressIndex));
                email.attachFiles = MailUtils.stringToFileList(cursor.getString(attachFilesIndex));
                email.inlineFiles = MailUtils.stringToFileList(cursor.getString(inlineFilesIndex));
                email.emailServerId = cursor.getString(emailServerIdIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
                emails.add(email);
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.b(emails);
    }

    /**
     * The emitter receives whatever list loadEmailsInFolder returns for the account and folder.
     */
    public void getEmailsInFolder(String accountEmail, String folder, i_2 emitter) {
        List<Email> emails = database.getEmailDao().loadEmailsInFolder(accountEmail, folder);
        emitter.b(emails);
    }

    public void updateEmailFields(String emailId, String body, String snippet, String folderName) {
        EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
        emailDao.db.b();
        // The bind positions follow the SQL of the shared update statement, not the parameter
        // order of this method: 1 snippet, 2 folderName, 3 emailId, 4 body.
        f_2 statement = emailDao.updateFieldsStatement.a();
        if (snippet == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, snippet);
        }
        if (folderName == null) {
            statement.b.bindNull(2);
        } else {
            statement.b.bindString(2, folderName);
        }
        if (emailId == null) {
            statement.b.bindNull(3);
        } else {
            statement.b.bindString(3, emailId);
        }
        if (body == null) {
            statement.b.bindNull(4);
        } else {
            statement.b.bindString(4, body);
        }
        emailDao.db.c();
        try {
            statement.a();
            emailDao.db.i();
        } catch (Throwable error) {
            emailDao.db.e();
            emailDao.updateFieldsStatement.c(statement);
            throw error;
        }
        emailDao.db.e();
        b.t.n sharedStatement = emailDao.updateFieldsStatement;
        if (statement == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
    }

    public void getAllContacts(i_2 e) {
        ContactDao_Impl contactDao = (ContactDao_Impl) database.getContactDao();
        // There is no filter, so every stored contact is returned whatever account it came from.
        b.t.k_2 query = b.t.k_2.c("SELECT * FROM Contact", 0);
        contactDao.db.b();
        Cursor cursor = b_2.a(contactDao.db, query, false, null);
        List<Contact> contacts;
        try {
            int emailIndex = a.a.a.a.a_2.I(cursor, "email");
            int nameIndex = a.a.a.a.a_2.I(cursor, "name");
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
        e.b(contacts);
    }

    public void getInboxEmails(String accountEmail, String folderName, i_2 emitter) {
        EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
        // Only rows with type = 1 are read, newest first. Body, cc, bcc, attachments, inline files
        // and emailServerId are not selected, so those fields keep their defaults on the returned
        // emails. Account and folder are matched with LIKE.
        b.t.k_2 query = b.t.k_2.c("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC",
                2);
        if (accountEmail == null) {
            query.d(1);
        } else {
            query.e(1, accountEmail);
        }
        if (folderName == null) {
            query.d(2);
        } else {
            query.e(2, folderName);
        }
        emailDao.db.b();
        Cursor cursor = b_2.a(emailDao.db, query, false, null);
        List<Email> emails;
        try {
            int emailIdIndex = a.a.a.a.a_2.I(cursor, "emailId");
            int isUnReadIndex = a.a.a.a.a_2.I(cursor, "isUnRead");
            int isFlaggedIndex = a.a.a.a.a_2.I(cursor, "isFlagged");
            int isContainAttachmentIndex = a.a.a.a.a_2.I(cursor, "isContainAttachment");
            int folderNameIndex = a.a.a.a.a_2.I(cursor, "folderName");
            int dateLongIndex = a.a.a.a.a_2.I(cursor, "dateLong");
            int dateIndex = a.a.a.a.a_2.I(cursor, "date");
            int snippetIndex = a.a.a.a.a_2.I(cursor, "snippet");
            int subjectIndex = a.a.a.a.a_2.I(cursor, "subject");
            int accountEmailIndex = a.a.a.a.a_2.I(cursor, "accountEmail");
            int fromAddressIndex = a.a.a.a.a_2.I(cursor, "fromAddress");
            int fromNameIndex = a.a.a.a.a_2.I(cursor, "fromName");
            int toAddressIndex = a.a.a.a.a_2.I(cursor, "toAddress");
            int typeIndex = a.a.a.a.a_2.I(cursor, "type");
            int syncWithServerStateIndex = a.a.a.a.a_2.I(cursor, "syncWithServerState");
            int snoozedTimeIndex = a.a.a.a.a_2.I(cursor, "snoozedTime");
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
                email.toAddress = MailUtils.stringToAddressList(cursor.getString(toAddressIndex));
                email.type = cursor.getInt(typeIndex);
                email.syncWithServerState = cursor.getInt(syncWithServerStateIndex);
                email.snoozedTime = cursor.getLong(snoozedTimeIndex);
                emails.add(email);
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.b(emails);
    }

    /**
     * The deleted-id list merges four sources: EmailDelete records for the account, pending
     * actions moving out of fromFolder, and, when requested, emails stored in the trash folder
     * plus pending moves into it. Ids are not de-duplicated, so one email can appear more than
     * once.
     */
    public void getFilterList(String accountEmail, String fromFolder, boolean includeTrashFolderDeleted, i_2 emitter) {
        BlackContactDao_Impl blackContactDao = (BlackContactDao_Impl) database.getBlackContactDao();
        // Blacklisted contacts are loaded for the account regardless of folder. They are returned
        // alongside the ids.
        b.t.k_2 blackQuery = b.t.k_2.c("SELECT * FROM BlackContact WHERE accountEmail LIKE ?", 1);
        if (accountEmail == null) {
            blackQuery.d(1);
        } else {
            blackQuery.e(1, accountEmail);
        }
        blackContactDao.db.b();
        Cursor blackCursor = b_2.a(blackContactDao.db, blackQuery, false, null);
        List<BlackContact> blackContacts;
        try {
            int primaryKeyIndex = a.a.a.a.a_2.I(blackCursor, "primaryKey");
            int blackEmailIndex = a.a.a.a.a_2.I(blackCursor, "blackEmail");
            int accountEmailIndex = a.a.a.a.a_2.I(blackCursor, "accountEmail");
            int dateLongIndex = a.a.a.a.a_2.I(blackCursor, "dateLong");
            blackContacts = new ArrayList<>(blackCursor.getCount());
            while (blackCursor.moveToNext()) {
                String blackEmail = blackCursor.getString(blackEmailIndex);
                String contactAccountEmail = blackCursor.getString(accountEmailIndex);
                long dateLong = blackCursor.getLong(dateLongIndex);
                BlackContact contact = new BlackContact(blackEmail, contactAccountEmail, dateLong);
                contact.primaryKey = blackCursor.getString(primaryKeyIndex);
                blackContacts.add(contact);
            }
        } finally {
            blackCursor.close();
            blackQuery.release();
        }

        EmailDeleteDao_Impl emailDeleteDao = (EmailDeleteDao_Impl) database.getEmailDeleteDao();
        b.t.k_2 deleteQuery = b.t.k_2.c("SELECT emailId FROM EmailDelete WHERE accountEmail LIKE ?", 1);
        if (accountEmail == null) {
            deleteQuery.d(1);
        } else {
            deleteQuery.e(1, accountEmail);
        }
        emailDeleteDao.db.b();
        Cursor deleteCursor = b_2.a(emailDeleteDao.db, deleteQuery, false, null);
        List<String> ids;
        try {
            ids = new ArrayList<>(deleteCursor.getCount());
            while (deleteCursor.moveToNext()) {
                ids.add(deleteCursor.getString(0));
            }
        } finally {
            deleteCursor.close();
            deleteQuery.release();
        }

        EmailActionDao_Impl emailActionDao = (EmailActionDao_Impl) database.getEmailActionDao();
        b.t.k_2 actionQuery = b.t.k_2.c("SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND fromFolder LIKE ?", 2);
        if (accountEmail == null) {
            actionQuery.d(1);
        } else {
            actionQuery.e(1, accountEmail);
        }
        if (fromFolder == null) {
            actionQuery.d(2);
        } else {
            actionQuery.e(2, fromFolder);
        }
        emailActionDao.db.b();
        Cursor actionCursor = b_2.a(emailActionDao.db, actionQuery, false, null);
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
        String waitingEmailMess = "WAITING EMAIL MOVE in DB: " + actionEmailIds.size();
        String waitingDeletedMess = "DELETED in DB: " + ids.size();
        // The two count strings above are taken before this merge, so each reflects only its own
        // source.
        ids.addAll(actionEmailIds);

        if (includeTrashFolderDeleted) {
            // The trash folder name is taken from the current account, both here and for the
            // action lookup below, whatever accountEmail was passed in.
            String folderNameTrash = AccountManager.getCurrentAccount().getFolderNameTrash();
            EmailDao_Impl emailDao = (EmailDao_Impl) database.getEmailDao();
            b.t.k_2 trashQuery = b.t.k_2.c("SELECT emailId FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ?", 2);
            if (accountEmail == null) {
                trashQuery.d(1);
            } else {
                trashQuery.e(1, accountEmail);
            }
            if (folderNameTrash == null) {
                trashQuery.d(2);
            } else {
                trashQuery.e(2, folderNameTrash);
            }
            emailDao.db.b();
            Cursor trashCursor = b_2.a(emailDao.db, trashQuery, false, null);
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
            trashDeletedEmails.size();
            ids.addAll(trashDeletedEmails);

            List<String> trashDeletedEmailsAction = database.getEmailActionDao().getActionMoveIdsByFolderAndAccount(accountEmail, AccountManager.getCurrentAccount().getFolderNameTrash());
            trashDeletedEmailsAction.size();
            ids.addAll(trashDeletedEmailsAction);
        }

        // The emitter always receives a FilterListEmail, even when both lists are empty.
        FilterListEmail filterDeleteEmails = new FilterListEmail();
        filterDeleteEmails.setBlackContacts(blackContacts);
        filterDeleteEmails.setDeletedId(ids);
        emitter.b(filterDeleteEmails);
    }

    /**
     * The result callbacks have empty bodies, so neither the row ids nor a failure reach the
     * caller.
     */
    public void saveContacts(HashMap<String, String> contacts) {
        h_2
                .a(emitter -> saveContactNames(contacts, emitter))
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .e(new j_2<List<Long>>() {
                    @Override
                    public void b(f.a.m.b_2 d) {
                    }

                    @Override
                    public void onSuccess(List<Long> rowIds) {
                    }

                    @Override
                    public void a(Throwable e) {

                    }
                });
    }

    public void saveContactNames(HashMap<String, String> contacts, i_2 e) {
        List<Contact> contactList = new ArrayList<>();
        // Keys are addresses and values are display names. Because the input is a map, each
        // address yields at most one contact. The order of the rows, and so of the returned row
        // ids, follows HashMap iteration and is not defined.
        for (String email : contacts.keySet()) {
            Contact contact = new Contact(email);
            contact.name = contacts.get(email);
            contactList.add(contact);
        }
        ContactDao_Impl contactDao = (ContactDao_Impl) database.getContactDao();
        contactDao.db.b();
        contactDao.db.c();
        List<Long> rowIds;
        try {
            rowIds = contactDao.contactInsertionAdapter.f(contactList);
            contactDao.db.i();
        } finally {
            contactDao.db.e();
        }
        e.b(rowIds);
    }

    public void getContacts(f.a.o.b_2<List<Contact>> consumer) {
        h_2
                .a(this::getAllContacts)
                .g(f.a.r.a_2.b)
                .b(f.a.l.a.a_2.a())
                .d(consumer, f.a.p.b.a_2.d_4);
    }

    /**
     * Writes go through blackContactAdapter. saveBlackContactsAlt below differs only in using
     * blackContactInsertionAdapter. The emitter is not called in either method.
     */
    public void saveBlackContacts(List blackContacts, i_2 emitter) {
        BlackContactDao_Impl blackContactDao = (BlackContactDao_Impl) database.getBlackContactDao();
        blackContactDao.db.b();
        blackContactDao.db.c();
        try {
            blackContactDao.blackContactAdapter.f(blackContacts);
            blackContactDao.db.i();
        } finally {
            blackContactDao.db.e();
        }
    }

    public void saveBlackContactsAlt(List blackContacts, i_2 emitter) {
        BlackContactDao_Impl blackContactDao = (BlackContactDao_Impl) database.getBlackContactDao();
        blackContactDao.db.b();
        blackContactDao.db.c();
        try {
            blackContactDao.blackContactInsertionAdapter.f(blackContacts);
            blackContactDao.db.i();
        } finally {
            blackContactDao.db.e();
        }
    }

    /**
     * The given records are passed to deleteEmailDeletes.
     */
    public void saveEmailDeletes(List emailDeleteList, i_2 emitter) {
        database.getEmailDeleteDao().deleteEmailDeletes(emailDeleteList);
    }

    public static void countAccounts(d_2<Integer> emitter) {
        AccountDao_Impl accountDao = (AccountDao_Impl) getInstance().database.getAccountDao();
        // COUNT(accountEmail) skips rows whose accountEmail is NULL. With no accounts stored the
        // result is 0, never null.
        b.t.k_2 query = b.t.k_2.c("SELECT COUNT(accountEmail) FROM Account", 0);
        accountDao.db.b();
        Cursor cursor = b_2.a(accountDao.db, query, false, null);
        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
        Integer numberOfAccount = count;
        // The count is passed to c() before b() is called, and exactly one value is sent.
        emitter.c(numberOfAccount);
        emitter.b();
    }

    /**
     * A null callback is allowed, and nothing happens in that case.
     */
    public static void notifyList(MailCallback callback, List list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public static void notifyError(MailCallback callback, Throwable e) {
        if (callback != null) {
            // Only the message is forwarded, with null as the first argument. Exceptions with no
            // message pass null as well.
            callback.onError(null, e.getMessage());
        }
    }
}
