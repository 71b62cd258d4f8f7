/*
 * Static helpers for a mail client that connect IMAP messages, a Room database and key-value
 * settings stored with Paper. convertMessagesToEmails turns fetched server messages into Email
 * entities. The move, flag, blacklist and snooze helpers then update local rows and, through the
 * SharedJavaMailApi singleton, the server. Database and network work runs on RxJava io threads,
 * and in the Rx chains results reach MailCallback instances on the Android main thread. Settings
 * such as sound, lock, do-not-disturb and auto-BCC are read and written under fixed Paper keys,
 * with a default given at each read. Other helpers cover Gson conversion of attachments and
 * contacts, MIME text extraction, pinyin conversion, drawing math and argument checks.
 */
package app.mail.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.ActionEmailEnum;
import com.garritor.smarttool.fastemail.data.entity.BlackContact;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.data.entity.FilterListEmail;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.util.QPDecoderStream;

import com.google.firebase.components.Component;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import app.mail.data.MailCallback;
import app.mail.api.FileDownloadTask;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.api.MaskMessageSubscriber;
import app.mail.api.MoveMailObserver;
import app.email.dao.AccountManager;
import app.email.dao.ContactListType;
import app.email.dao.EmailAttachmentFileListType;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;
import app.email.dao.SilentErrorConsumer;
import ui.detail.listener.AbstractDetailTask;
import app.main.StringCallback;
import app.main.Utils;
import app.util.DebugLog;
import app.email.util.EmailMoveCallback;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.paperdb.Paper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.NewsAddress;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class MailUtils {
    public static Method cachedMethod;
    public static boolean initialized;

    /**
     * Builds the tag from the fixed version literal and a fixed suffix. Each digit becomes a
     * capital letter offset from 'A' (for example '2' becomes 'C'), so the result is always
     * "pr-SAND-" plus those letters plus the suffix.
     */
    public static String getPrVersionTag() {
        StringBuilder buffer = new StringBuilder();
        // digits become letters (0 -> A), dots become T
        for (char i : "9.0.2".toCharArray()) {
            if (i == '.') {
                buffer.append("T");
            } else {
                // Subtracting '0' gives the digit value 0 to 9, and adding 'A' shifts it into the
                // range 'A' to 'J'.
                buffer.append((char) (i - '0' + 'A'));
            }
        }
        return "pr-SAND-" + buffer + "-20200127";
    }

    /**
     * The Single is fire-and-forget: the returned Disposable is dropped, which is why the
     * CheckResult lint warning is suppressed. Errors reach the callback with a null item and only
     * the throwable's message.
     */
    @SuppressLint("CheckResult")
    public static void moveEmailsToFolderAsync(final List<Email> emailList, final String toFolderName,
                                               final MailCallback<List<EmailAction>> callback) {
        // moveEmailsToFolder does database work, so the create block runs on an io thread and the
        // result is observed on the main thread. That lets the callback touch the UI.
        Single.<List<EmailAction>>create(emitter ->
                moveEmailsToFolder(emailList, toFolderName, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onError(null, throwable.getMessage());
                    }
                });
    }


    /**
     * Moves emails locally by replacing each row with a clone in the target folder. It deletes the
     * originals and inserts the clones, then records MOVE actions through the mail API, which
     * handles the server side. It must run off the main thread because it uses the Room DAO
     * directly. An empty list inserts nothing, so the emitter gets the error and emailList.get(0)
     * is never reached.
     */
    public static void moveEmailsToFolder(List<Email> emailList, String toFolderName,
                                          SingleEmitter emitter) {
        List<Email> clonedEmails = new ArrayList<>();
        for (Email item : emailList) {
            // The clone keeps the original fields but takes the new folder name. It is the row
            // that gets inserted, while the original keeps its old folder so deleteEmails can
            // match it.
            Email emailClone = new Email(item);
            emailClone.folderName = toFolderName;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            String emailBody = emailDao.getBody(item.accountEmail, item.folderName, item.emailId);
            // When no body is stored, the snippet is cleared and the id is taken out of the API's
            // fetched-body set. Otherwise the stored body is copied onto both the clone and the
            // original.
            if (TextUtils.isEmpty(emailBody)) {
                emailClone.snippet = "";
                removePendingEmailId(emailClone);
            } else {
                emailClone.body = item.body = emailBody;
            }
            clonedEmails.add(emailClone);
        }
        // Deletion must come before insertion, because the clones share email ids with the rows
        // being removed.
        EmailDbHelper.getInstance().database.emailDao().deleteEmails(emailList);
        int dbResult = EmailDbHelper.getInstance().database.emailDao().insertEmails(clonedEmails).size();
        if (dbResult > 0) {
            // The action record uses the first email's folder as the source folder for every
            // email, so the list is expected to come from a single folder.
            List<EmailAction> actionList =
                    SharedJavaMailApi.getInstance().recordActions(ActionEmailEnum.MOVE, emailList,
                            AccountManager.getCurrentAccount().getAccountEmail(), false, false,
                            emailList.get(0).folderName, toFolderName);
            emitter.onSuccess(actionList);
            return;
        }
        emitter.onError(new Throwable("Not found email to mask on DB"));
    }

    /**
     * Removes the id from the API's fetchedBodyIds set. An email with no id, or a missing or empty
     * set, is left untouched.
     */
    public static void removePendingEmailId(final Email email) {
        if (!TextUtils.isEmpty(email.emailId)) {
            JavaMailApi api = SharedJavaMailApi.getInstance();
            String emailId = email.emailId;
            HashSet<String> pendingEmailIds = api.fetchedBodyIds;
            if (pendingEmailIds != null && pendingEmailIds.size() > 0) {
                api.fetchedBodyIds.remove(emailId);
            }
        }
    }

    /**
     * Writes the flagged and unread state of each email to its row, found by id and folder, using
     * Room's shared prepared statement. Booleans are stored as 1 or 0. Each email gets its own
     * transaction, so a failure partway leaves the earlier emails already committed.
     */
    public static void updateFlagsInDb(final List<Email> emails, final SingleEmitter emitter) {
        for (Email email : emails) {
            EmailDaoImpl dao = EmailDbHelper.getInstance().database.emailDao();
            int isFlagged = email.isFlagged ? 1 : 0;
            int isUnRead = email.isUnRead ? 1 : 0;
            String emailId = email.emailId;
            String folderName = email.folderName;
            // Room's assertion throws if this runs on the main thread, so callers must use a
            // background scheduler, as updateFlags does.
            dao.database.assertNotMainThread();
            // The statement comes from a shared pool and must be released in finally, even when
            // the update throws, or later acquires cannot reuse it.
            SupportSQLiteStatement statement = dao.updateFlagsStatement.acquire();
            // Bind indexes 1 to 4 follow the placeholder order of updateFlagsStatement: flagged,
            // unread, email id, folder name.
            statement.bindLong(1, isFlagged);
            statement.bindLong(2, isUnRead);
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
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
                SharedSQLiteStatement sharedStatement = dao.updateFlagsStatement;
                sharedStatement.release(statement);
            }
        }
        emitter.onSuccess(Boolean.TRUE);
    }

    /**
     * Starts two independent streams for the same emails. One pushes flags to the server through
     * updateEmailsFlags, and MaskMessageSubscriber reports back to the callback. The other writes
     * the same flags to the local database.
     */
    public static void updateFlags(List<Email> emails, MailCallback<List<Email>> callback) {
        JavaMailApi api = SharedJavaMailApi.getInstance();
        Observable.<Boolean>create(emitter -> api.updateEmailsFlags(emails, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaskMessageSubscriber(api, callback, emails));

        // The database update runs as a separate stream, unordered against the server update above.
        Single.create(emitter -> updateFlagsInDb(emails, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * updateEmail returns the number of rows changed. Zero means no matching row, which is
     * reported as an error.
     */
    public static void maskEmail(final Email email, final SingleEmitter emitter) {
        int res = EmailDbHelper.getInstance().database.emailDao().updateEmail(email);
        if (res > 0) {
            emitter.onSuccess(Boolean.TRUE);
        } else {
            emitter.onError(new Throwable("Not found email to mask on DB"));
        }
    }

    /**
     * Passes the email to the callback's success method. The Boolean result from the stream is not
     * forwarded.
     */
    public static void onMaskEmailSuccess(MailCallback<Email> callback, final Email email, Boolean s) {
        callback.onSuccess(email);
    }

    /**
     * Reports the failure to the callback together with the email and the throwable's message.
     */
    public static void onMaskEmailError(MailCallback<Email> callback, final Email email, Throwable throwable) {
        callback.onError(email, throwable.getMessage());
    }

    /**
     * Splits emails into kept and blacklisted sets. Emails whose id is in
     * filterListEmail.deletedId are dropped from both sets. An email is blacklisted when its
     * sender equals a black contact's address and it was sent at or after the time that contact
     * was added. For example, a contact added at dateLong 1000 blacklists a mail dated 1000 but
     * keeps one dated 900. The callback receives the kept list at once, before any server move has
     * finished.
     */
    public static void moveBlackContactEmailsToSpam(final List<Email> emails,
                                                    boolean moveToSpam,
                                                    final MailCallback<List<Email>> callback,
                                                    final FilterListEmail filterListEmail) {

        Account accountLocal = AccountManager.getCurrentAccount();
        List<Email> keepEmails = new ArrayList<>();
        final List<Email> movedEmails = new ArrayList<>();
        List<String> deletedId = new ArrayList<>();
        // deletedId is copied into a local list, so the filter's own list is only read.
        deletedId.addAll(filterListEmail.deletedId);
        for (Email email : emails) {
            if (deletedId.size() > 0 && deletedId.contains(email.emailId)) {
                continue;
            }
            boolean isBlackEmail = false;
            for (BlackContact blackContact : filterListEmail.blackContacts) {
                // Emails with no sender are never blacklisted; the check skips every contact for
                // them.
                if (email.fromAddress == null) continue;
                if (blackContact.blackEmail != null
                        && email.fromAddress.equals(blackContact.blackEmail)
                        && email.dateLong >= blackContact.dateLong) {
                    isBlackEmail = true;
                    break;
                }
            }
            // When moveToSpam is false, blacklisted emails go to the kept list along with the
            // others.
            if (isBlackEmail && moveToSpam) {
                JavaMailApi api = SharedJavaMailApi.getInstance();
                String folderNameSpam = accountLocal.getFolderNameSpam();
                String folderName = email.folderName;
                EmailMoveCallback moveCallback = new EmailMoveCallback();
                // Each blacklisted email starts its own asynchronous server move from its current
                // folder to the account's spam folder. The folder name is captured before the
                // local field is overwritten below.
                Observable.<Boolean>create(emitter -> api.moveEmail(email, folderName, folderNameSpam, emitter))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MoveMailObserver(api, moveCallback, email));
                // The local folder is switched right away, without waiting for the server move.
                // The batch update below then saves all moved emails in one call.
                email.folderName = accountLocal.getFolderNameSpam();
                movedEmails.add(email);
            } else {
                keepEmails.add(email);
            }
        }
        if (movedEmails.size() > 0) {
            EmailDbHelper.getInstance().updateEmails(movedEmails);
        }
        if (callback != null) {
            callback.onSuccess(keepEmails);
        }
    }

    /**
     * Loads the account's filter list for the folder on an io thread, then filters on the main
     * thread through moveBlackContactEmailsToSpam. The account is taken from the first email, so
     * all emails should belong to one account. An empty list returns at once through the callback,
     * which must then be non-null.
     */
    public static void filterEmailsByBlackList(List<Email> emails, String folderName, boolean moveToSpam,
                                               boolean checkIsSpam, MailCallback<List<Email>> callback) {
        if (emails.isEmpty()) {
            callback.onSuccess(emails);
            return;
        }
        EmailDbHelper emailDbHelper = EmailDbHelper.getInstance();
        String accountEmail = emails.get(0).accountEmail;
        Consumer<FilterListEmail> onFilterListLoaded = filterListEmail -> MailUtils.moveBlackContactEmailsToSpam(emails, moveToSpam, callback, filterListEmail);
        // Failures go to SilentErrorConsumer.INSTANCE rather than the callback, so a failed load
        // never calls the callback.
        Single.<FilterListEmail>create(emitter -> emailDbHelper.getFilterList(accountEmail, folderName, checkIsSpam, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onFilterListLoaded, SilentErrorConsumer.INSTANCE);
    }

    /**
     * Final step of the snooze pickup. The due emails are pointed at the inbox folder, their
     * snippet and snooze time are cleared, and the trimmed id map is saved before onPicked
     * receives them. The map is saved only here, so a failure earlier in the chain leaves the
     * stored map unchanged.
     */
    public static void onSnoozedEmailsPicked(List<Email> emails, Account accountLocal, HashMap<String, Long> mapSnoozedEmailIds,
                                             Consumer<List<Email>> onPicked, List<Email> savedEmails) throws Exception {

        for (Email email : emails) {
            email.folderName = accountLocal.getFolderNameInbox();
            email.snippet = "";
            email.snoozedTime = 0L;
        }
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", mapSnoozedEmailIds);
        DebugLog.log(new Object[]{"NewMailUtils", "pickSnoozedEmailsToNofify result: ", emails.size()});
        onPicked.accept(emails);

    }

    /**
     * The stored map links email ids to the time in milliseconds when their snooze ends. Ids whose
     * time is at or before now are due: they are removed from the in-memory map, loaded with the
     * "snoozed" argument, saved, and then passed to onSnoozedEmailsPicked. When nothing is due,
     * onPicked gets an empty list, and any exception it throws is logged.
     */
    public static void pickSnoozedEmailsToNotify(Account accountLocal, Consumer<List<Email>> onPicked) {

        HashMap<String, Long> mapSnoozedEmailIds = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<>());
        DebugLog.log(new Object[]{"NewMailUtils", "pickSnoozedEmailsToNofify mapSnoozedEmailIds size : ", mapSnoozedEmailIds.size()});
        List<String> emailIds = new ArrayList<>();
        for (Map.Entry<String, Long> entry : mapSnoozedEmailIds.entrySet()) {
            // The current time is read again for each entry, so an entry that falls due during the
            // loop is picked up too.
            if (entry.getValue() <= System.currentTimeMillis()) {
                emailIds.add(entry.getKey());
            }
        }

        if (emailIds.size() > 0) {
            for (String emailId : emailIds) {
                mapSnoozedEmailIds.remove(emailId);
            }
        }

        if (!Utils.isCollectionEmpty(emailIds)) {
            // Loading and saving are chained through callbacks, so onPicked runs only after
            // saveEmails reports back.
            EmailDbHelper.getInstance().getEmailsByIds(emailIds, "snoozed", emailsResult ->
                    EmailDbHelper.getInstance().saveEmails(emailsResult, savedEmails -> onSnoozedEmailsPicked(emailsResult, accountLocal, mapSnoozedEmailIds,
                            onPicked, savedEmails)));
        } else {
            try {
                onPicked.accept(new ArrayList<>());
            } catch (Exception e) {
                Log.e("error", "pickSnoozedEmailsToNofify: error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the server emails whose emailId matches no database email, in server order. It
     * compares every pair, so the cost grows with the product of the two list sizes. Every
     * database email must have a non-null emailId, because equals is called on it. An empty server
     * list returns an empty list, and an empty database list returns a copy of the whole server
     * list.
     */
    public static List<Email> getNewEmails(List<Email> emailMailsOnServer, List<Email> emailMailsInDb) {
        List<Email> listNewEmails = new ArrayList<>();
        if (emailMailsOnServer.isEmpty()) return listNewEmails;
        if (emailMailsInDb.isEmpty()) {
            listNewEmails.addAll(emailMailsOnServer);
            return listNewEmails;
        }

        HashMap<String, Long> mapSnoozedEmailIds = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<>());

        for (Email email : emailMailsOnServer) {
            boolean isExisted = false;
            for (Email emailInDb : emailMailsInDb) {
                if (emailInDb.emailId.equals(email.emailId)) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                listNewEmails.add(email);
            }
        }


        DebugLog.log(new Object[]{"NewMailUtils getListNewEmails", listNewEmails.size()});
        return listNewEmails;
    }

    /**
     * Converts IMAP messages into Email entities with flags, dates, attachment metadata and
     * addresses, leaving subject-only content with an empty body and snippet. Every input adds
     * exactly one entry. A null message adds null, and any exception inside the try leaves the
     * entry partly filled with whatever was set before the failure. Every non-null item must be an
     * IMAPMessage, since the cast sits outside the try.
     */
    public static List<Email> convertMessagesToEmails(List<Message> messages, String folderName, Account activeAccount, int emailTypeId) {
        List<Email> receivedEmails = new ArrayList<>();
        for (Message item : messages) {
            IMAPMessage message = (IMAPMessage) item;
            String accountEmail = activeAccount.getAccountEmail();
            Email email = null;
            if (message != null) {
                // Peek mode lets the content be read without the server marking the message as
                // seen, so the unread flag read below reflects the server state.
                message.setPeek(true);
                try {
                    email = new Email(message.getMessageID());
                    // A message without a Message-ID gets the id "-1", and the server id mirrors
                    // it.
                    if (TextUtils.isEmpty(email.emailId)) email.emailId = "-1";
                    email.emailServerId = email.emailId;
                    email.isUnRead = !message.getFlags().contains(Flags.Flag.SEEN);
                    email.isFlagged = message.getFlags().contains(Flags.Flag.FLAGGED);

                    email.folderName = folderName;
                    email.accountEmail = accountEmail;
                    email.type = emailTypeId;

                    Date date = message.getSentDate();
                    // The sent date is preferred and the received date is the fallback. If both
                    // are null, the NullPointerException is caught and the entry stays incomplete.
                    if (date == null) date = message.getReceivedDate();
                    email.dateLong = date.getTime();
                    email.date = Utils.formatDate(BaseApplication.instance, date.getTime());
                    email.syncWithServerState = 2;

                    String contentType = message.getContentType();
                    ArrayList<EmailAttachmentFile> attachFiles = new ArrayList<>();
                    ArrayList<EmailAttachmentFile> inlineFiles = new ArrayList<>();
                    // Only the top-level parts and one nested multipart level are scanned for
                    // attachment and inline dispositions. Parts nested deeper are not listed.
                    if (contentType.contains("multipart")) {

                        Multipart multipart = (Multipart) message.getContent();
                        int partCount = multipart.getCount();
                        for (int j = 0; j < partCount; j++) {
                            MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(j);
                            if ("attachment".equalsIgnoreCase(part.getDisposition())) {
                                EmailAttachmentFile attach = new EmailAttachmentFile();
                                attach.name = Utils.decodeMimeWords(part.getFileName());
                                // The stored size is the MIME part size times 0.725, truncated.
                                // For example, a part of 1000 bytes records 725.
                                attach.size = (long) (part.getSize() * 0.725f);
                                // Without a Content-ID, the id is built from the message id, an
                                // underscore and the raw file name. Inline parts keep their
                                // Content-ID even when it is null.
                                attach.id = (part.getContentID() == null) ? message.getMessageID() + "_" + part.getFileName() : part.getContentID();
                                attachFiles.add(attach);
                            }
                            if ("inline".equalsIgnoreCase(part.getDisposition())) {
                                EmailAttachmentFile attach = new EmailAttachmentFile();
                                attach.name = Utils.decodeMimeWords(part.getFileName());
                                attach.size = (long) (part.getSize() * 0.725f);
                                attach.id = part.getContentID();
                                inlineFiles.add(attach);
                            }

                            if (part.getContentType().contains("multipart")) {
                                Multipart subMultipart = (Multipart) part.getContent();
                                int subPartCount = subMultipart.getCount();

                                for (int k = 0; k < subPartCount; k++) {
                                    MimeBodyPart subPart = (MimeBodyPart) subMultipart.getBodyPart(k);
                                    Log.d("OMGOK", "subPart.getDisposition(): " + subPart.getDisposition());
                                    if ("attachment".equalsIgnoreCase(subPart.getDisposition())) {
                                        EmailAttachmentFile attach = new EmailAttachmentFile();
                                        attach.name = Utils.decodeMimeWords(subPart.getFileName());
                                        attach.size = (long) (subPart.getSize() * 0.725f);
                                        attach.id = (subPart.getContentID() == null) ? message.getMessageID() + "_" + subPart.getFileName() : subPart.getContentID();
                                        attachFiles.add(attach);
                                    }
                                    if ("inline".equalsIgnoreCase(subPart.getDisposition())) {
                                        EmailAttachmentFile attach = new EmailAttachmentFile();
                                        attach.name = Utils.decodeMimeWords(subPart.getFileName());
                                        attach.size = (long) (subPart.getSize() * 0.725f);
                                        attach.id = subPart.getContentID();
                                        inlineFiles.add(attach);
                                    }

                                }

                            }
                        }

                    }
                    // Lists that stay empty are not assigned, so the email keeps whatever its
                    // constructor set for that field.
                    if (inlineFiles.size() > 0) email.inlineFiles = inlineFiles;
                    if (attachFiles.size() > 0) {
                        email.attachFiles = attachFiles;
                        email.isContainAttachment = true;
                    } else email.isContainAttachment = false;
                    email.snippet = "";
                    email.subject = message.getSubject();
                    email.body = "";
                    // Only the first From address is used. A message with no From header throws
                    // here and falls into the catch below.
                    Address myFrom = message.getFrom()[0];

                    Address[] ccAddresses = message.getRecipients(Message.RecipientType.CC);
                    Address[] toAddresses = message.getRecipients(Message.RecipientType.TO);
                    Address[] bccAddresses = message.getRecipients(Message.RecipientType.BCC);

                    ArrayList<Contact> mCcs = new ArrayList<>();
                    // For each address kind, internet addresses give their bare address and news
                    // addresses give their newsgroup. Anything else uses toString. Null or empty
                    // header arrays give empty lists.
                    if (ccAddresses != null && ccAddresses.length > 0)
                        for (Address address : ccAddresses) {
                            Contact cc;
                            if (address instanceof InternetAddress) {
                                InternetAddress myEmail = (InternetAddress) address;
                                cc = new Contact(myEmail.getAddress());
                            } else if (address instanceof NewsAddress) {
                                NewsAddress myEmail = (NewsAddress) address;
                                cc = new Contact(myEmail.getNewsgroup());
                            } else cc = new Contact(address.toString());
                            mCcs.add(cc);
                        }
                    email.ccAddress = mCcs;
                    ArrayList<Contact> mToAddresses = new ArrayList<>();
                    if (toAddresses != null && toAddresses.length > 0)
                        for (Address address : toAddresses) {
                            Contact cc;
                            if (address instanceof InternetAddress) {
                                InternetAddress myEmail = (InternetAddress) address;
                                cc = new Contact(myEmail.getAddress());
                            } else if (address instanceof NewsAddress) {
                                NewsAddress myEmail = (NewsAddress) address;
                                cc = new Contact(myEmail.getNewsgroup());
                            } else cc = new Contact(address.toString());
                            mToAddresses.add(cc);
                        }
                    email.toAddress = mToAddresses;

                    ArrayList<Contact> mBccAddresses = new ArrayList<>();
                    if (bccAddresses != null && bccAddresses.length > 0)
                        for (Address address : bccAddresses) {
                            Contact cc;
                            if (address instanceof InternetAddress) {
                                InternetAddress myEmail = (InternetAddress) address;
                                cc = new Contact(myEmail.getAddress());
                            } else if (address instanceof NewsAddress) {
                                NewsAddress myEmail = (NewsAddress) address;
                                cc = new Contact(myEmail.getNewsgroup());
                            } else cc = new Contact(address.toString());
                            mBccAddresses.add(cc);
                        }
                    email.bccAddress = mBccAddresses;

                    // The sender's display name falls back to the address when the personal part
                    // is empty. For news addresses the newsgroup fills both fields.
                    if (myFrom instanceof InternetAddress) {
                        InternetAddress myEmail = (InternetAddress) myFrom;
                        email.fromAddress = myEmail.getAddress();
                        email.fromName = myEmail.getPersonal();
                        if (TextUtils.isEmpty(email.fromName)) email.fromName = email.fromAddress;
                    } else if (myFrom instanceof NewsAddress) {
                        NewsAddress myEmail = (NewsAddress) myFrom;
                        email.fromAddress = myEmail.getNewsgroup();
                        email.fromName = myEmail.getNewsgroup();
                    } else {
                        email.fromAddress = myFrom.toString();
                        email.fromName = email.fromAddress;
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receivedEmails.add(email);
        }
        return receivedEmails;
    }

    /**
     * Wraps Firebase's LibraryVersionComponent.create for the given name and version.
     */
    public static Component<?> createVersionComponent(String name, String version) {
        return LibraryVersionComponent.create(name, version);
    }

    /**
     * Euclidean distance between two points. For example, (0,0) to (3,4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Linear interpolation. For example, lerp(10, 20, 0.25) gives 0.25*20 + 0.75*10 = 12.5.
     * Fractions outside 0 to 1 extrapolate.
     */
    public static float lerp(float start, float end, float fraction) {
        return fraction * end + (1.0F - fraction) * start;
    }

    /**
     * Collects the ids of emails with an empty snippet, clears each from the fetched-body set,
     * then asks the API for those bodies in one call. The call is made even when no id was
     * collected.
     */
    public static void fetchMissingSnippets(List<Email> list, String folderName) {
        List<String> listEmailIdsToGetBody = new ArrayList<>();
        for (Email email : list) {
            if (TextUtils.isEmpty(email.snippet)) {
                listEmailIdsToGetBody.add(email.emailId);
                MailUtils.removePendingEmailId(email);

            }
        }
        SharedJavaMailApi.getInstance().getBodyForMails(listEmailIdsToGetBody, folderName, new StringCallback());
    }


    /**
     * The download task is stored in the static JavaMailApi.textTask before it runs, so later code
     * can reach the running task. execute runs it as an AsyncTask.
     */
    public static void downloadAttachment(final Email email, final EmailAttachmentFile attachmentFile, AbstractDetailTask<EmailAttachmentFile> callback) {
        SharedJavaMailApi api = SharedJavaMailApi.getInstance();
        (JavaMailApi.textTask = new FileDownloadTask(api, email, attachmentFile, callback)).execute(new Void[0]);
    }

    /**
     * The limit is inclusive. Account type 2 allows 34 MB and every other type 25 MB, so a file of
     * exactly 25 MB passes on type 1. The MB-to-bytes conversion is done by
     * Utils.megabytesToBytes.
     */
    public static boolean isWithinAttachmentLimit(long attachSize) {
        int accountType = AccountManager.getCurrentAccount().getAccountType();
        boolean isWithinLimit = true;
        if (1 == accountType) {
            long max = Utils.megabytesToBytes(25);
            isWithinLimit = (attachSize <= max);
        } else if (2 == accountType) {
            long max = Utils.megabytesToBytes(34);
            isWithinLimit = (attachSize <= max);
        } else {
            long max = Utils.megabytesToBytes(25);
            isWithinLimit = (attachSize <= max);
        }
        return isWithinLimit;
    }

    /**
     * Display text for the same limits used by isWithinAttachmentLimit. Change both together.
     */
    public static String getAttachmentSizeLimit() {
        String maxAttachSize = "25 MB";

        int accountType = AccountManager.getCurrentAccount().getAccountType();
        if (1 == accountType) {
            maxAttachSize = "25 MB";
        } else if (2 == accountType) {
            maxAttachSize = "34 MB";
        } else {
            maxAttachSize = "25 MB";
        }
        return maxAttachSize;
    }

    public static String attachmentsToJson(ArrayList<EmailAttachmentFile> attachments) {
        // Gson built with GsonBuilder defaults, same setup as in jsonToAttachments
        return new GsonBuilder().create().toJson(attachments);
    }

    /**
     * A null or empty string gives a new empty list rather than null. The element type comes from
     * EmailAttachmentFileListType, so Gson builds EmailAttachmentFile objects rather than generic
     * maps.
     */
    public static ArrayList<EmailAttachmentFile> jsonToAttachments(String listAttachJson) {
        if (TextUtils.isEmpty(listAttachJson)) {
            return new ArrayList<>();
        }
        Type requestType = new EmailAttachmentFileListType().getType();
        return (ArrayList<EmailAttachmentFile>) new GsonBuilder().create()
                .fromJson(listAttachJson, requestType);
    }

    public static String contactsToJson(ArrayList<Contact> contacts) {
        return new Gson().toJson(contacts);
    }

    /**
     * Same pattern as jsonToAttachments, with ContactListType supplying the element type. Empty
     * input gives an empty list.
     */
    public static ArrayList<Contact> jsonToContacts(String jsonContact) {
        if (TextUtils.isEmpty(jsonContact)) {
            return new ArrayList<>();
        }
        Type requestType = new ContactListType().getType();
        return (ArrayList<Contact>) new Gson().fromJson(jsonContact, requestType);
    }

    /**
     * Writes the attachment flag and both attachment lists, as JSON, to the row found by email id
     * and folder. It uses Room's shared prepared statement in one transaction. It must run off the
     * main thread, and the statement is released in finally so the pool can reuse it.
     */
    public static void updateAttachmentsInDb(final Email email, final SingleEmitter emitter) {
        EmailDaoImpl dao = EmailDbHelper.getInstance().database.emailDao();
        int isContainAttachment = email.isContainAttachment ? 1 : 0;
        ArrayList<EmailAttachmentFile> attachFiles = email.attachFiles;
        ArrayList<EmailAttachmentFile> inlineFiles = email.inlineFiles;
        String emailId = email.emailId;
        String folderName = email.folderName;
        dao.database.assertNotMainThread();
        SupportSQLiteStatement statement = dao.updateAttachmentsStatement.acquire();
        // Bind indexes 1 to 5 follow the placeholder order of updateAttachmentsStatement: flag,
        // attachment JSON, inline JSON, email id, folder.
        statement.bindLong(1, isContainAttachment);
        String attachJson = attachmentsToJson(attachFiles);
        if (attachJson == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, attachJson);
        }
        String inlineJson = attachmentsToJson(inlineFiles);
        if (inlineJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, inlineJson);
        }
        if (emailId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, emailId);
        }
        if (folderName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, folderName);
        }
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            SharedSQLiteStatement sharedStatement = dao.updateAttachmentsStatement;
            sharedStatement.release(statement);
        }
        emitter.onSuccess(Boolean.TRUE);
    }


    /**
     * Paper setting with default true, so sound is on until it is turned off.
     */
    public static boolean isSoundEnabled() {
        return Paper.book().read("KEY_ENABLE_SOUND", true);
    }

    /**
     * Paper setting with default false.
     */
    public static boolean isLockApp() {
        return Paper.book().read("KEY_LOCK_APP", false);
    }

    /**
     * Paper setting with default true.
     */
    public static boolean isNotificationEnabled() {
        return Paper.book().read("KEY_ENABLE_NOTIFICATION", true);
    }

    /**
     * Paper setting with default false.
     */
    public static boolean isDisturbEnabled() {

        return Paper.book().read("KEY_ENABLE_DISTURB", false);
    }

    public static void setLockApp(boolean enabled) {
        Paper.book().write("KEY_LOCK_APP", enabled);
    }

    /**
     * Default 22*60 = 1320. It is paired with getTimeTo, whose default 7*60 = 420 is smaller, so
     * the default range wraps past midnight when read as minutes.
     */
    public static int getTimeFrom() {
        return Paper.book().read("KEY_TIME_FROM", 22 * 60);
    }

    /**
     * Default 7*60 = 420.
     */
    public static int getTimeTo() {
        return Paper.book().read("KEY_TIME_TO", 7 * 60);
    }

    /**
     * Merges two JSON arrays and an object into one string map. Array entries get keys made of the
     * prefix and a 1-based index, so prefix "a" with two items gives "a1" and "a2". Object keys
     * are copied last and overwrite any matching array key. An exception stops the merge, and the
     * entries already added are returned.
     */
    public static HashMap<String, String> flattenJsonToMap(String prefixListAttach,
                                                           String prefixListInline,
                                                           JSONArray listAttach,
                                                           JSONArray listInline,
                                                           JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        try {
            if (listAttach != null) {
                int len = listAttach.length();
                for (int i = 0; i < len; i++) {
                    map.put(prefixListAttach + (i + 1), listAttach.getString(i));
                }
            }
            if (listInline != null) {
                int len = listInline.length();
                for (int i = 0; i < len; i++) {
                    map.put(prefixListInline + (i + 1), listInline.getString(i));
                }
            }

            if (jsonObject != null) {
                for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    // optString returns an empty string for missing values instead of throwing.
                    String value = jsonObject.optString(key);

                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String foldersToJson(ArrayList<EmailFolder> folders) {
        return new Gson().toJson(folders);
    }


    public static void setAutoBccMeEnabled(boolean enabled) {
        Paper.book().write("KEY_ENABLE_AUTO_BCC_ME", enabled);
    }

    public static void setAutoBccEnabled(boolean enabled) {
        Paper.book().write("KEY_ENABLE_AUTO_BCC", enabled);
    }

    /**
     * Returns an empty list unless the auto-BCC setting is on together with at least one source.
     * The current account is added first when "me" is enabled, followed by the stored extra
     * contacts when "others" is enabled.
     */
    public static List<Contact> getAutoBccContacts() {
        List<Contact> mBccAddresses = new ArrayList<>();
        if (!isAutoBccEnabled()) return mBccAddresses;
        if (isAutoBccMeEnabled())
            mBccAddresses.add(new Contact(AccountManager.getCurrentAccountEmail(), AccountManager.getCurrentAccount().getDisplayInfo()));
        if (isAutoBccOthersEnabled()) mBccAddresses.addAll(getAutoBccOthersContacts());
        return mBccAddresses;
    }

    /**
     * The extra contacts are stored in Paper as JSON text. A missing or empty entry gives a new
     * empty list.
     */
    public static List<Contact> getAutoBccOthersContacts() {
        Gson gson = new Gson();
        String jsonContactAutoBcc = Paper.book().read("KEY_LIST_CONTACT_AUTO_BCC_OTHERS", null);
        if (!TextUtils.isEmpty(jsonContactAutoBcc)) {
            List<Contact> list = (List<Contact>) gson.fromJson(jsonContactAutoBcc, new ContactListType().getType());
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The master setting counts only when at least one source is enabled. With both sources off
     * this returns false whatever the master key holds. The master key defaults to false, while
     * the "me" source defaults to true.
     */
    public static boolean isAutoBccEnabled() {
        if (!isAutoBccMeEnabled() && !isAutoBccOthersEnabled()) return false;
        return Paper.book().read("KEY_ENABLE_AUTO_BCC", false);
    }

    public static boolean isAutoBccMeEnabled() {
        return Paper.book().read("KEY_ENABLE_AUTO_BCC_ME", true);
    }

    public static boolean isAutoBccOthersEnabled() {
        return Paper.book().read("KEY_ENABLE_AUTO_BCC_OTHERS", false);
    }

    /**
     * Prefers resolving the attribute's resource id through AppCompatResources, which can load
     * color state lists from resources. It falls back to the TypedArray's own getColorStateList
     * when there is no resource id or no result, and that fallback may return null.
     */
    public static ColorStateList getColorStateList(final Context context, final TypedArray attrs, final int index) {
        if (attrs.hasValue(index)) {
            final int resourceId = attrs.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attrs.getColorStateList(index);
    }

    public static boolean isRichTextActionEnabled() {
        return Paper.book().read("KEY_ACTION_TURN_ON_OFF_RICHTEXT", true);
    }

    public static void setAppCode(String code) {
        Paper.book().write("KEY_APP_CODE", code);
    }

    /**
     * Removes the given black contacts from the database on an io thread. The result and any error
     * are ignored.
     */
    public static void syncBlackContacts(List<BlackContact> blackContacts) {
        EmailDbHelper dbHelper = EmailDbHelper.getInstance();
        Single.create(emitter -> dbHelper.removeBlackContacts(blackContacts, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Looks up the notification id stored for this email in the "key_list_push_id" map. If one
     * exists, it cancels that notification and removes the entry. Emails with no entry are left
     * alone. The map is read again before writing so the removal goes into the current stored
     * copy.
     */
    public static void cancelNotification(Context context, String emailId) {
        Integer notificationId = Paper.book().read("key_list_push_id", new HashMap<String, Integer>()).get(emailId);
        if (notificationId != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            HashMap<String, Integer> pushIds = Paper.book().read("key_list_push_id", new HashMap<String, Integer>());
            pushIds.remove(emailId);
            Paper.book().write("key_list_push_id", pushIds);
        }
    }

    /**
     * Maps an integer code to a blend mode, for example 5 to SRC_IN and 14 to MULTIPLY. Any code
     * not listed, such as 7, returns the given default mode unchanged.
     */
    public static PorterDuff.Mode toPorterDuffMode(final int n, final PorterDuff.Mode mode) {
        switch (n) {
            case 3: {
                return PorterDuff.Mode.SRC_OVER;
            }
            case 5: {
                return PorterDuff.Mode.SRC_IN;
            }
            case 9: {
                return PorterDuff.Mode.SRC_ATOP;
            }
            case 14: {
                return PorterDuff.Mode.MULTIPLY;
            }
            case 15: {
                return PorterDuff.Mode.SCREEN;
            }
            case 16: {
                return PorterDuff.Mode.ADD;
            }
            default: {
                return mode;
            }
        }
    }

    /**
     * Converts the trimmed text character by character. Characters in the range U+4E00 to U+9FA5
     * become their first lowercase pinyin reading without tone marks, with ü written as v. All
     * other characters are kept as they are, so "ab" stays "ab". If the format combination is
     * rejected, the text converted up to that point is returned.
     */
    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] chars = text.trim().toCharArray();
        String result = "";
        int i = 0;
        try {
            // Chinese characters are replaced by their first pinyin reading
            for (; i < chars.length; i++) {
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    result = result + Utils.getPinyinTones(chars[i], format)[0];
                } else {
                    result = result + Character.toString(chars[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Extracts readable text from a MIME part, calling itself for nested parts. A text part
     * returns its string content; a quoted-printable stream is decoded with the part's charset;
     * any other content gives an empty string. In multipart/alternative, the first part that is
     * neither text/plain nor text/html is returned at once, and HTML is returned as soon as it is
     * found. The first plain part is kept as a fallback, so [text/plain, text/html] gives the
     * HTML. In other multiparts the first child with non-null text wins. Parts that match nothing
     * return null, and every throwable is rethrown without being wrapped.
     */
    public static String getTextFromPart(Part part) {
        try {
            Object content = part.getContent();
            if (part.isMimeType("text/*")) {
                String text;
                if (content instanceof String) {
                    text = (String) content;
                } else {
                    if (content instanceof QPDecoderStream) {
                        BufferedInputStream input = new BufferedInputStream((InputStream) content);
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        while (true) {
                            int read = input.read();
                            if (read == -1) {
                                // Bytes are read one at a time and turned into text with the
                                // part's declared charset, or the platform default when it names
                                // none.
                                String charset = new ContentType(part.getContentType()).getParameter("charset");
                                // MimeUtility.javaCharset turns the MIME charset name into the
                                // name Java expects before decoding.
                                if (charset != null) return new String(output.toByteArray(), MimeUtility.javaCharset(charset));
                                return new String(output.toByteArray());
                            }
                            output.write(read);
                        }
                    }
                    text = "";
                }
                return text;
            }
            // The counter i is declared once here and is used only by the one branch that runs.
            boolean isAlternative = part.isMimeType("multipart/alternative");
            int i = 0;
            String plainText = null;
            if (isAlternative) {
                Multipart multipart = (Multipart) content;
                for (; i < multipart.getCount(); i++) {
                    Part bodyPart = multipart.getBodyPart(i);
                    if (bodyPart.isMimeType("text/plain")) {
                        if (plainText == null) {
                            plainText = getTextFromPart(bodyPart);
                        }
                    } else {
                        if (!bodyPart.isMimeType("text/html")) {
                            return getTextFromPart(bodyPart);
                        }
                        String htmlText = getTextFromPart(bodyPart);
                        if (htmlText != null) {
                            return htmlText;
                        }
                    }
                }
                return plainText;
            }
            if (part.isMimeType("multipart/*")) {
                Multipart multipart = (Multipart) content;
                for (; i < multipart.getCount(); i++) {
                    String partText = getTextFromPart(multipart.getBodyPart(i));
                    if (partText != null) {
                        return partText;
                    }
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws IllegalArgumentException with no message when the condition is false.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the value so the check can be used inline, and throws NullPointerException with the
     * given message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Null is reported as an IllegalArgumentException rather than a NullPointerException.
     */
    public static void requireNonNullArgument(final Object o, final String message) {
        if (o == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Cancels the attachment-loading task held in the static JavaMailApi field, allowing an
     * interrupt, and clears the field so a later load starts fresh. Does nothing when no task is
     * stored.
     */
    public static void cancelAttachmentLoading() {
        // makes sure the mail API singleton is set up
        SharedJavaMailApi.getInstance();
        AsyncTask<Void, Integer, List<EmailAttachmentFile>> task = JavaMailApi.attachmentsLoadTask;
        if (task != null) {
            task.cancel(true);
            JavaMailApi.attachmentsLoadTask = null;
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast is never checked and the original throwable is
        // thrown as it is. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)", so the compiler sees that the method does not continue.
        throw (T) thrown;
    }

}
