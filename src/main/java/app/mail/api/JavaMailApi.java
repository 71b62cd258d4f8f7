/*
 * Holds one account's IMAP store and SMTP session and runs mail operations on them: sign-in and
 * folder listing, message lists, flag changes, moves, deletes, sending, drafts, and a thread that
 * writes fetched bodies to the local database. Most operations take an RxJava emitter, run on an
 * io thread, and end either with onNext and onComplete or with notifyError. They share imapStore,
 * folderCache (open folders by full name) and messageCache (messages by Message-ID), so
 * connectImap or connectCustom must run first. Some failed flag changes, moves and deletes are
 * queued locally for applyPendingActions and deleteOfflineEmails. Failed sends become outbox rows
 * that sendOutbox retries.
 */
package app.mail.api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.ActionEmailEnum;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAction;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.data.entity.EmailDelete;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.mail.StoreHolder;
import app.util.DebugLog;
import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.email.dao.EmailActionDao;
import app.email.dao.EmailDaoImpl;
import app.email.dao.EmailDbHelper;
import app.email.dao.EmailDeleteDao;
import app.main.Utils;
import app.mail.util.MailUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jsoup.Jsoup;

/**
 * The CheckResult lint warning is silenced because several subscribe calls below drop the
 * Disposable they return.
 */
@SuppressLint("CheckResult")
public class JavaMailApi {
    public static AsyncTask<Void, Integer, String> textTask;
    public static AsyncTask<Void, Integer, List<EmailAttachmentFile>> attachmentsLoadTask;
    /**
     * Connected IMAP store. It is set by connectImap or connectCustom and is null before the first
     * sign-in. Most server methods check it for null and isConnected before touching a folder, and
     * report "Store was not connected !" otherwise.
     */
    public Store imapStore;
    /**
     * SMTP session built with an Authenticator that holds the account's address and password.
     * Every MimeMessage here is created on it, and Transport.send uses the message's own session,
     * so sends authenticate through it.
     */
    public Session smtpSession;
    /**
     * Session that the IMAP store is taken from; each sign-in replaces it.
     */
    public Session imapSession;
    /**
     * Sent folder, opened lazily by sendEmail and sendOutbox when they append a copy of a sent
     * message. It is reused while it stays open, and closeAllConnections sets it back to null.
     */
    public Folder sentFolder;
    /**
     * Folder that FetchBodyThread searches when a message is not in messageCache. It is kept
     * outside folderCache and is reopened whenever the thread needs a different folder.
     */
    public IMAPFolder searchFolder;
    /**
     * Folder FetchBodyThread last fetched from: either the folder of a cached message or
     * searchFolder. closeAllConnections closes it without expunging.
     */
    public Folder bodyFolder;
    /**
     * Current body fetch thread. resetFetchState sets its running flag to false and drops this
     * reference.
     */
    public FetchBodyThread fetchThread;
    /**
     * Subscriptions of loadEmails page requests. Clearing the container disposes them, so their
     * results are no longer delivered and notifyError skips their emitters.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * In-memory cache of fetched message objects, keyed by Message-ID
     */
    public Map<String, IMAPMessage> messageCache = new HashMap<>();
    /**
     * Message-IDs whose body FetchBodyThread has already written to the database. The thread skips
     * these ids, and resetFetchState empties the set so that a new list load fetches them again.
     */
    public HashSet<String> fetchedBodyIds = new HashSet<>();
    /**
     * Open folders keyed by full name. Each lookup below reuses an entry only while it is still
     * open; otherwise it opens the folder READ_WRITE and overwrites the entry. Sign-in and
     * closeAllConnections clear the map, since its folders belong to the store they came from.
     */
    public Map<String, IMAPFolder> folderCache = new HashMap<>();

    /**
     * Signs in to a provider account through connectImap on an io thread. The account, or the
     * error, goes to FetchAccountSubscriber on the main thread.
     */
    public void doSignIn(final String accountEmail, int accountType, final String passWord, final MailCallback<Account> callback, Boolean connectionsClosed) {
        // The Account carries the password so that the SMTP Authenticator built in connectImap can
        // read it later.
        Account newAccount = new Account(accountEmail, accountType);
        newAccount.setPassword(passWord);
        newAccount.setAccountType(accountType);
        Observable.<Account>create(emitter -> {
            try {
                // Connecting, listing folders and filling the account's folder list all happen
                // inside this call. Any exception, including rejected credentials, becomes an
                // error for the subscriber.
                Account account = connectImap(newAccount);
                emitter.onNext(account);
                emitter.onComplete();
            } catch (Exception e) {
                notifyError(emitter, "Exception :" + e.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchAccountSubscriber(this, callback));
    }

    /**
     * Permanently removes one message, found by Message-ID, from a folder in the background;
     * results go to SilentObserver. When a server call throws, the delete is queued through
     * recordDelete so deleteOfflineEmails can repeat it. A missing store, an empty folder or an
     * unmatched id is only reported, not queued.
     */
    public void deleteOnServer(String folderName, String emailId) {
        Observable.<Boolean>create(emitter -> {
            try {
                if (imapStore == null || !imapStore.isConnected()) {
                    notifyError(emitter, "Store was not connected !");
                    return;
                }
                IMAPFolder folder = null;
                // The cached folder is reused only while it is open. A closed or missing entry is
                // reopened READ_WRITE, which the DELETED flag and expunge need, and cached again.
                if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                    folder = folderCache.get(folderName);
                } else {
                    folder = (IMAPFolder) imapStore.getFolder(folderName);
                    folder.open(Folder.READ_WRITE);
                    folderCache.put(folderName, folder);
                }
                if (folder.getMessageCount() > 0) {
                    // emailId is matched against the Message-ID header. Only the first message
                    // found is deleted, even if the server holds several with that header.
                    MessageIDTerm messageIdTerm = new MessageIDTerm(emailId);
                    Message[] messages = folder.search(messageIdTerm);
                    if (messages != null && messages.length > 0) {
                        Message mail = messages[0];
                        // The message is flagged DELETED and then only this one message is passed
                        // to expunge, unlike moveEmail, which expunges the whole folder.
                        mail.setFlag(Flags.Flag.DELETED, true);
                        folder.expunge(new Message[]{mail});
                        emitter.onNext(Boolean.TRUE);
                    } else {
                        notifyError(emitter, "No message was found!");
                    }
                } else {
                    notifyError(emitter, "No message in this folder !");
                }
                // On the notifyError paths above, the emitter has already terminated, so this
                // onComplete has no effect there.
                emitter.onComplete();
            } catch (MessagingException e) {
                // The delete is queued before the error is reported, so the request is not lost
                // when the server fails partway through the call.
                recordDelete(folderName, emailId);
                notifyError(emitter, "MessagingException :" + e.toString());
            } catch (Exception e) {
                recordDelete(folderName, emailId);
                notifyError(emitter, "Exception :" + e.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SilentObserver(this)
        );
    }

    public void signInManually(final String accountEmail, int accountType, final String passWord, final String imapHost, final String imapPort, final String smtpHost, final String smtpPort, final boolean ssl, final MailCallback<Account> callback, Boolean connectionsClosed) {
        Account newAccount = new Account(accountEmail, accountType);
        newAccount.setPassword(passWord);
        newAccount.setAccountType(accountType);
        Observable.<Account>create(emitter -> {
            try {
                // connectCustom receives the user's hosts and ports as strings. The ssl flag
                // decides whether SSL socket factories are configured for IMAP and SMTP.
                Account account = connectCustom(newAccount, imapHost, imapPort, smtpHost, smtpPort, ssl);
                emitter.onNext(account);
                emitter.onComplete();
            } catch (Exception e) {
                notifyError(emitter, "Exception :" + e.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchAccountSubscriber(this, callback));
    }

    /**
     * Searches one folder on the caller's thread and emits the matching messages as Email objects.
     * The field flags choose which headers query is matched against, and noRead and star narrow
     * the result. Every found message is also put into messageCache so FetchBodyThread can reuse
     * it without searching again.
     */
    public void searchEmails(final String folderName, boolean senders, final String query,
                             boolean receivers, boolean subject, boolean noRead, boolean star, Account account, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            // An empty folder skips the server search and emits an empty list.
            if (folder.getMessageCount() > 0) {
                // create the FetchProfile
                FetchProfile fp = new FetchProfile();
                // The profile asks for envelope, content info, flags and the X-mailer header in
                // one batched fetch. Converting the messages afterwards then needs no round trip
                // per message.
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");

                // Field terms and filter terms are kept in separate lists because they are
                // combined differently below.
                List<SearchTerm> searchTermsList = new ArrayList<SearchTerm>();
                List<SearchTerm> filterTermsList = new ArrayList<SearchTerm>();
                // sender search
                if (senders) {
                    // FromStringTerm matches query as text anywhere in the From header, not only
                    // as a whole address.
                    searchTermsList.add(new FromStringTerm(query));
                }

                // receiver and cc search
                if (receivers) {
                    // receivers searches the TO and CC headers; BCC is not searched.
                    searchTermsList.add(new RecipientStringTerm(Message.RecipientType.TO, query));
                    searchTermsList.add(new RecipientStringTerm(Message.RecipientType.CC, query));
                }

                // subject search
                if (subject) {
                    searchTermsList.add(new SubjectTerm(query));
                }

                // search only unread messages
                if (noRead) {
                    filterTermsList.add(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
                }

                // search only flagged messages
                if (star) {
                    filterTermsList.add(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
                }

                // a message matching any of the field terms is found
                SearchTerm[] searchTerms
                        = searchTermsList.toArray(new SearchTerm[searchTermsList.size()]);
                // The field terms are OR-ed, and the unread and flagged filters then narrow that
                // result. With senders and noRead both set, a message matches if it comes from
                // the query sender and is unread.
                OrTerm multipleTerms
                        = new OrTerm(searchTerms);
                // The OR of the field terms becomes one more entry of the filter list, so the
                // AndTerm below requires it together with each filter.
                filterTermsList.add(multipleTerms);

                // The server evaluates the combined term and returns the matching Message objects
                // without their contents.
                Message[] messages = folder.search(new AndTerm(filterTermsList.toArray(new SearchTerm[filterTermsList.size()])));

                // fetch the messages
                folder.fetch(messages, fp);

                // Messages are cached by Message-ID. A later message with the same id replaces an
                // earlier one, and a message without that header is stored under a null key.
                for (Message m : messages) {
                    messageCache.put(((IMAPMessage) m).getMessageID(), (IMAPMessage) m);
                }

                EmailDateDescComparator sorter = new EmailDateDescComparator(this);
                // The last argument, 2, is passed through to MailUtils.convertMessagesToEmails
                // unchanged. getEmailPage passes 1 at this spot, and the flagged, unread and range
                // lists pass 3.
                List<Email> emails = MailUtils.convertMessagesToEmails(Arrays.asList(messages), folderName, account, 2);
                Collections.sort(emails, sorter);
                // The whole sorted list is emitted as one item, followed by onComplete.
                emitter.onNext(emails);
            } else {
                emitter.onNext(new ArrayList<Email>());
            }
            emitter.onComplete();

        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Builds and sends one HTML message over SMTP, copies it into the sent folder for account type
     * 3, and removes the draft it came from. On any exception, the email is stored locally as an
     * outbox row and an error is emitted; sendOutbox later retries such rows.
     */
    public void sendEmail(final Email oldDraftEmail, final Email email, ObservableEmitter emitter) {
        try {
            // A message that comes from a draft keeps the draft's date when that date is set
            // (dateLong above zero); otherwise the current time is used and formatted for display.
            // Only the local Email gets this date; setSentDate below still stamps the MIME message
            // with the current time.
            if (oldDraftEmail != null && oldDraftEmail.dateLong > 0) {
                email.dateLong = oldDraftEmail.dateLong;
                email.date = oldDraftEmail.date;
            } else {
                email.dateLong = System.currentTimeMillis();
                email.date = Utils.formatDate(BaseApplication.context, email.dateLong);
            }
            //new Message Object the actual mail
            MimeMessage message = new MimeMessage(smtpSession);
            // setFrom with a String parses the account address only; no display name is set for
            // the sender.
            message.setFrom(email.accountEmail);
            // A null or empty recipient list leaves the TO header unset rather than writing an
            // empty one. The CC and BCC blocks below follow the same rule.
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                // Each Contact becomes an InternetAddress with its name as the personal part.
                // setPersonal can throw UnsupportedEncodingException, which ends in the generic
                // catch and so in the outbox path.
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
            }

            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.ccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }

            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.bccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }

            //adding subject to mail
            message.setSubject(email.subject);

            //adding body to mail
            MimeBodyPart mbp1 = new MimeBodyPart();
            // The body is sent as UTF-8 HTML and is the first part of the multipart, so
            // attachments can follow it as further parts.
            mbp1.setContent(email.body, "text/html; charset=utf-8");

            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(mbp1);

            //adding attachment files to mail

            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                // Attachments that already have a local file are added at once. Those without a
                // downloaded path are collected first, so they can be fetched from the server copy
                // of the message.
                List<EmailAttachmentFile> downloadedList = new ArrayList<>();
                for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                    if (TextUtils.isEmpty(attachmentFile.getPathDownloaded())) {
                        downloadedList.add(attachmentFile);
                    } else {
                        MimeBodyPart mbp2 = new MimeBodyPart();
                        // attachFile already sets the part's file name from the local path; a
                        // non-empty name from the Email replaces it.
                        if (TextUtils.isEmpty(attachmentFile.getName())) {
                            mbp2.attachFile(attachmentFile.getPathDownloaded());
                        } else {
                            mbp2.attachFile(attachmentFile.getPathDownloaded());
                            mbp2.setFileName(attachmentFile.getName());
                        }
                        // The content id is the current time in milliseconds, written as a decimal
                        // string.
                        mbp2.setContentID("" + System.currentTimeMillis());
                        mp.addBodyPart(mbp2);
                    }
                }

                // attachments not yet on the device are downloaded from the original message first
                if (downloadedList.size() > 0) {
                    // The server copy is looked up by emailId in the email's own folder, which is
                    // reused or opened through folderCache.
                    IMAPFolder folder = null;
                    String folderName = email.folderName;
                    if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                        folder = folderCache.get(folderName);
                    } else {
                        folder = (IMAPFolder) imapStore.getFolder(folderName);
                        folder.open(Folder.READ_WRITE);
                        folderCache.put(folderName, folder);
                    }
                    if (folder.getMessageCount() > 0) {
                        MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                        Message[] messages = folder.search(new AndTerm(new SearchTerm[]{messageIdTerm}));
                        Message mailbox = null;
                        // When no matching message is found, the attachments that were not
                        // downloaded are left out of the mail without an error.
                        if (messages != null && messages.length > 0) {
                            mailbox = messages[0];
                        } else {
                            mailbox = null;
                        }
                        if (mailbox != null) {
                            for (EmailAttachmentFile oldAttachment : downloadedList) {
                                // downloadAttachment writes each matching file to the download
                                // directory and sets its path. The second loop adds only
                                // attachments whose path was set, so names that matched no part
                                // are dropped.
                                downloadAttachment(mailbox, oldAttachment);
                            }
                            for (EmailAttachmentFile oldAttachment : downloadedList) {
                                if (!TextUtils.isEmpty(oldAttachment.getPathDownloaded())) {
                                    MimeBodyPart mbp2 = new MimeBodyPart();
                                    if (TextUtils.isEmpty(oldAttachment.getName())) {
                                        mbp2.attachFile(oldAttachment.getPathDownloaded());
                                    } else {
                                        mbp2.attachFile(oldAttachment.getPathDownloaded());
                                        mbp2.setFileName(oldAttachment.getName());
                                    }
                                    mbp2.setContentID("" + System.currentTimeMillis());
                                    mp.addBodyPart(mbp2);
                                }
                            }
                        }
                    }
                }
            }

            // Inline images are attached with an inline disposition and their id as Content-ID,
            // which lets the HTML body refer to them by cid. The file path is looked up in the
            // path store by that id. An id with no stored path adds no part.
            if (email.inlineFiles != null && email.inlineFiles.size() > 0) {
                for (EmailAttachmentFile attachmentFile : email.inlineFiles) {
                    MimeBodyPart mbp2 = new MimeBodyPart();
                    mbp2.setHeader("Content-ID", attachmentFile.id);
                    // Set Disposition as INLINE...
                    mbp2.setDisposition("inline");
                    String pathDownloaded = StoreHolder.getInstance().getPathStore().getPath(attachmentFile.id);
                    if (!TextUtils.isEmpty(pathDownloaded)) {
                        try {
                            mbp2.attachFile(pathDownloaded);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp.addBodyPart(mbp2);
                    }
                }
            }

            // The multipart becomes the whole content. setSentDate stamps the Date header with the
            // moment of sending, not with the draft date chosen above.
            message.setContent(mp);
            message.setSentDate(new Date());
            // Transport.send connects with the message's session, which is smtpSession. It sends
            // to all TO, CC and BCC addresses and then closes the connection. Rejected addresses
            // raise SendFailedException.
            Transport.send(message);
            Log.d("MailApi", "Sent !!!");

            // for this account type a copy is also put into the sent folder
            if (AccountManager.getCurrentAccount().getAccountType() == 3) {
                // The sent folder is resolved once and kept open. The first entry of type 2, the
                // type buildFolderList gives folders with the \Sent attribute, is created on the
                // server if missing and opened READ_WRITE.
                if (sentFolder == null || !sentFolder.isOpen()) {
                    for (EmailFolder emailFolder : AccountManager.getCurrentAccount().listAnotherFolder) {
                        if (emailFolder.folderType == 2) {
                            sentFolder = imapStore.getFolder(emailFolder.apiName);

                            if (!sentFolder.exists()) {
                                sentFolder.create(Folder.HOLDS_MESSAGES);
                            }

                            sentFolder.open(Folder.READ_WRITE);
                            break;
                        }
                    }
                }

                // If the account has no type 2 folder, sentFolder stays null and no copy is made.
                if (sentFolder != null && sentFolder.isOpen()) {
                    try {
                        // The SEEN flag set on the local MimeMessage travels with the append, so
                        // the copy appears as read. A failed append is only printed and does not
                        // turn the send into an error.
                        message.setFlag(Flags.Flag.SEEN, true);
                        Message[] msgs = new Message[]{message};
                        sentFolder.appendMessages(msgs);
                    } catch (Exception e) {
                        System.out.println("error processing message " + e.getMessage());
                    }
                }
            }

            // After a successful send the draft is removed: its local row is deleted, and
            // deleteOnServer removes the server copy on its own background subscription. The catch
            // blocks below do the same after a failed send.
            if (oldDraftEmail != null) {
                try {
                    EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
                    emailDao.deleteEmail(oldDraftEmail.emailId);
                    deleteOnServer(oldDraftEmail.folderName, oldDraftEmail.emailServerId);
                } catch (Exception e) {
                    // If removing the draft fails, the error is emitted, and the TRUE below no
                    // longer reaches the subscriber.
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();

        } catch (SendFailedException e) {
            // A send failure keeps the message as a local outbox row. The sender becomes the
            // current account, the snippet becomes the body's plain text, and folderName becomes
            // "outbox", the apiName of the outbox entry that buildFolderList adds. An email
            // without an id gets the current time in milliseconds as its id.
            email.fromAddress = AccountManager.getCurrentAccountEmail();
            String plainMessage = Html.fromHtml(email.body).toString();
            email.snippet = plainMessage;
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = String.valueOf(System.currentTimeMillis());
            }
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            // The outbox row is inserted before the draft row is deleted, and the error is emitted
            // only after both steps.
            emailDao.insertEmail(email);
            if (oldDraftEmail != null) {
                try {
                    emailDao = EmailDbHelper.getInstance().database.emailDao();
                    emailDao.deleteEmail(oldDraftEmail.emailId);
                    deleteOnServer(oldDraftEmail.folderName, oldDraftEmail.emailServerId);
                } catch (Exception ex) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e.toString());
        } catch (MessagingException e) {
            // SendFailedException extends MessagingException and is caught first above. This block
            // handles other messaging failures, such as a failed connection, in the same way.
            email.fromAddress = AccountManager.getCurrentAccountEmail();
            String plainMessage = Html.fromHtml(email.body).toString();
            email.snippet = plainMessage;
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = String.valueOf(System.currentTimeMillis());
            }


            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.insertEmail(email);
            if (oldDraftEmail != null) {
                try {
                    emailDao = EmailDbHelper.getInstance().database.emailDao();
                    emailDao.deleteEmail(oldDraftEmail.emailId);
                    deleteOnServer(oldDraftEmail.folderName, oldDraftEmail.emailServerId);
                } catch (Exception ex) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e.toString());
        } catch (Exception e) {
            // Any other exception, for example from attachFile or setPersonal, takes the same
            // outbox path.
            email.fromAddress = AccountManager.getCurrentAccountEmail();
            String plainMessage = Html.fromHtml(email.body).toString();
            email.snippet = plainMessage;
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = String.valueOf(System.currentTimeMillis());
            }
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.insertEmail(email);
            if (oldDraftEmail != null) {
                try {
                    emailDao = EmailDbHelper.getInstance().database.emailDao();
                    emailDao.deleteEmail(oldDraftEmail.emailId);
                    deleteOnServer(oldDraftEmail.folderName, oldDraftEmail.emailServerId);
                } catch (Exception ex) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e.toString());
        }
    }

    /**
     * Replays the queued flag changes and moves of the current account against the server,
     * deleting each queued row once it has been handled. An empty queue emits TRUE at once. The
     * first exception stops the loop and leaves the rows not yet handled in the queue for the next
     * call.
     */
    public void applyPendingActions(ObservableEmitter emitter) {

        EmailActionDao emailActionDao = EmailDbHelper.getInstance().database.emailActionDao();
        List<EmailAction> listEmailAction = emailActionDao.getActions(AccountManager.getCurrentAccount().getAccountEmail());
        if (!listEmailAction.isEmpty()) {
            try {
                if (imapStore == null || !imapStore.isConnected()) {
                    notifyError(emitter, "Store was not connected !");
                    return;
                }
                // Each action is looked up by Message-ID in its fromFolder. The store check is
                // repeated before every folder open, because the loop can run for a while.
                for (EmailAction emailAction : listEmailAction) {
                    IMAPFolder folder = null;
                    String fromFolder = emailAction.fromFolder;
                    if (folderCache.get(fromFolder) != null && folderCache.get(fromFolder).isOpen()) {
                        folder = folderCache.get(fromFolder);
                    } else {
                        if (imapStore == null || !imapStore.isConnected()) {
                            notifyError(emitter, "Store was not connected !");
                            return;
                        }
                        folder = (IMAPFolder) imapStore.getFolder(fromFolder);
                        folder.open(Folder.READ_WRITE);
                        folderCache.put(fromFolder, folder);
                    }
                    if (folder.getMessageCount() > 0) {
                        MessageIDTerm messageIdTerm = new MessageIDTerm(emailAction.emailId);
                        Message[] messages = folder.search(messageIdTerm);
                        if (messages != null && messages.length > 0) {
                            // MASK actions write both flags from the values stored by
                            // recordAction. Every other action is treated as a move to toFolder.
                            if (emailAction.action == ActionEmailEnum.MASK.getAction()) {
                                Message message = messages[0];
                                message.setFlag(Flags.Flag.SEEN, emailAction.isRead);
                                message.setFlag(Flags.Flag.FLAGGED, emailAction.isFlagged);
                            } else {
                                IMAPFolder toFolder = null;
                                if (folderCache.get(emailAction.toFolder) != null && folderCache.get(emailAction.toFolder).isOpen()) {
                                    toFolder = folderCache.get(emailAction.toFolder);
                                } else {
                                    if (imapStore == null || !imapStore.isConnected()) {
                                        notifyError(emitter, "Store was not connected !");
                                        return;
                                    }

                                    toFolder = (IMAPFolder) imapStore.getFolder(emailAction.toFolder);
                                    toFolder.open(Folder.READ_WRITE);
                                    folderCache.put(emailAction.toFolder, toFolder);
                                }

                                // After moveMessages, expunge removes every message flagged
                                // DELETED from the source folder, not only the ones just moved.
                                folder.moveMessages(messages, toFolder);
                                folder.expunge();
                            }
                        }
                    }

                    // The queued row is deleted whether or not a message was found, so an action
                    // for a message that is gone from the server does not stay in the queue.
                    EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
                    emailDao.deleteActionById(emailAction.emailActionID);
                }
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            } catch (IllegalStateException e) {
                notifyError(emitter, "IllegalStateException :" + e.toString());
            } catch (FolderClosedException e) {
                notifyError(emitter, "FolderClosedException :" + e.toString());
            } catch (Exception e) {
                notifyError(emitter, "Exception :" + e.toString());
            }
        } else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    /**
     * Record actions in a queue for later transfer to server
     */
    public final void recordAction(ActionEmailEnum action, String emailId, String accountEmail, boolean isRead,
                                   boolean isFlagged, String fromFolder, String toFolder) {
        EmailAction emailAction = new EmailAction();
        emailAction.action = action.getAction();
        emailAction.emailId = emailId;
        emailAction.accountEmail = accountEmail;
        emailAction.createTime = System.currentTimeMillis();
        // MOVE rows keep both folders. Other actions keep only fromFolder plus the wanted read and
        // flagged state, which applyPendingActions writes as SEEN and FLAGGED.
        if (action.equals(ActionEmailEnum.MOVE)) {
            emailAction.fromFolder = fromFolder;
            emailAction.toFolder = toFolder;
        } else {
            emailAction.fromFolder = fromFolder;
            emailAction.isRead = isRead;
            emailAction.isFlagged = isFlagged;
        }
        EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
        emailDao.insertAction(emailAction);
    }

    /**
     * Builds one queued action per email, drops queued actions of the current account that the new
     * ones make obsolete, then stores the rest and returns them with their new row ids. emails
     * must not be empty, because the first email's folder is read before the loop.
     */
    public List<EmailAction> recordActions(ActionEmailEnum action, List<Email> emails, String accountEmail, boolean isRead,
                                           boolean isFlagged, String fromFolder, String toFolder) {
        String folderName = emails.get(0).folderName;
        List<EmailAction> listAction = new ArrayList<>();
        for (Email email : emails) {
            EmailAction emailAction = new EmailAction();
            emailAction.action = action.getAction();
            emailAction.emailId = email.emailId;
            emailAction.accountEmail = accountEmail;
            emailAction.createTime = System.currentTimeMillis();
            if (action.equals(ActionEmailEnum.MOVE)) {
                emailAction.fromFolder = fromFolder;
                emailAction.toFolder = toFolder;
            } else {
                // For non-move actions, fromFolder is the first email's folder rather than the
                // fromFolder argument. The flags come from each email, with isRead being the
                // inverse of isUnRead.
                emailAction.fromFolder = folderName;
                emailAction.isRead = !email.isUnRead;
                emailAction.isFlagged = email.isFlagged;
            }
            listAction.add(emailAction);
        }

        // drop queued actions that the new ones replace
        EmailActionDao emailActionDao = EmailDbHelper.getInstance().database.emailActionDao();
        List<EmailAction> lisActionInduplicate = emailActionDao.getActions(AccountManager.getCurrentAccount().getAccountEmail());
        if (lisActionInduplicate.size() > 0) {
            // The new list is walked backwards so that remove(i) does not shift entries not yet
            // visited. A queued action with the same emailId and toFolder is deleted and the new
            // one is dropped too, so neither remains. A queued action with only the same emailId
            // is deleted and the new one is kept. Example: a queued MOVE of A to X plus a new MOVE
            // of A to X leaves nothing; a queued MASK of A plus a new MOVE of A leaves just the
            // new move.
            for (EmailAction emailActionInduplicate : lisActionInduplicate) {
                if (listAction.size() > 0) {
                    for (int i = listAction.size() - 1; i >= 0; i--) {
                        if (emailActionInduplicate.emailId != null && emailActionInduplicate.toFolder != null
                                && emailActionInduplicate.emailId.equals(listAction.get(i).emailId)
                                && emailActionInduplicate.toFolder.equals(listAction.get(i).toFolder)) {
                            EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
                            emailDao.deleteAction(emailActionInduplicate);
                            listAction.remove(i);
                        } else if (emailActionInduplicate.emailId != null && emailActionInduplicate.emailId.equals(listAction.get(i).emailId)) {
                            EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
                            emailDao.deleteAction(emailActionInduplicate);
                        }
                    }
                }
            }
        }

        for (EmailAction emailActionInduplicate : listAction) {
            EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
            // insertAction returns the new row id as a long. It is narrowed to int and kept on the
            // action, so the caller can later delete exactly these rows.
            int actionID = (int) emailDao.insertAction(emailActionInduplicate);
            emailActionInduplicate.emailActionID = actionID;
        }
        return listAction;
    }

    /**
     * Emits every message in one folder that has the FLAGGED flag, as Email objects. It fetches
     * with the same profile as searchEmails and caches each message by Message-ID. An empty folder
     * emits an empty list.
     */
    public void getFlaggedEmails(final String folderName, Account account, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            if (folder.getMessageCount() > 0) {
                // create the FetchProfile
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");

                // create a search term for all flagged messages

                FlagTerm ft = new FlagTerm(new Flags(Flags.Flag.FLAGGED), true);

                Message[] messages = folder.search(ft);

                // fetch the messages
                folder.fetch(messages, fp);

                for (Message m : messages) {
                    messageCache.put(((IMAPMessage) m).getMessageID(), (IMAPMessage) m);
                }

                EmailDateDescComparator sorter = new EmailDateDescComparator(this);
                List<Email> emails = MailUtils.convertMessagesToEmails(Arrays.asList(messages), folderName, account, 3);
                Collections.sort(emails, sorter);
                emitter.onNext(emails);
            } else {
                emitter.onNext(new ArrayList<Email>());
            }
            emitter.onComplete();

        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Emits every message in one folder whose SEEN flag is not set, fetched, cached and converted
     * the same way as in getFlaggedEmails. An empty folder emits an empty list.
     */
    public void getUnreadEmails(final String folderName, Account account, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            if (folder.getMessageCount() > 0) {
                // create the FetchProfile
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");

                // create a search term for all "unseen" messages

                FlagTerm ft = new FlagTerm(new Flags(Flags.Flag.SEEN), false);

                Message[] messages = folder.search(ft);

                // fetch the messages
                folder.fetch(messages, fp);

                for (Message m : messages) {
                    messageCache.put(((IMAPMessage) m).getMessageID(), (IMAPMessage) m);
                }

                EmailDateDescComparator sorter = new EmailDateDescComparator(this);
                List<Email> emails = MailUtils.convertMessagesToEmails(Arrays.asList(messages), folderName, account, 3);
                Collections.sort(emails, sorter);
                emitter.onNext(emails);
            } else {
                emitter.onNext(new ArrayList<Email>());
            }
            emitter.onComplete();

        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Gets a page of the newest emails of a folder, skipping the newest offset messages
     */
    public void getEmailPage(final String folderName, int offset, int limit, Account account, ObservableEmitter emitter) {
        try {
            // Without a network connection this fails before any folder is opened, with the same
            // error as a disconnected store.
            if (!Utils.isNetworkAvailable() || imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "getEmailsFromServer Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            List<Email> emails = new ArrayList<Email>();
            // Message numbers in the folder run from 1 to emailsCount.
            int emailsCount = folder.getMessageCount();
            if (emailsCount > 0) {
                // create the FetchProfile
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");
                if (offset < emailsCount) {
                    // The page spans message numbers max(count minus limit, 1) through count minus
                    // offset. Example: count 100, offset 20, limit 40 gives numbers 60 to 80,
                    // which is 21 messages; count 30, offset 0, limit 50 gives 1 to 30. limit is
                    // expected to be at least offset, and an offset at or past count yields an
                    // empty list.
                    Message[] messages = folder.getMessages(Math.max(emailsCount - limit, 1), emailsCount - offset);
                    folder.fetch(messages, fp);

                    // Only this method, searchEmails and the flagged and unread lists fill
                    // messageCache; getEmailRange does not.
                    for (Message m : messages) {
                        messageCache.put(((IMAPMessage) m).getMessageID(), (IMAPMessage) m);
                    }
                    EmailDateDescComparator sorter = new EmailDateDescComparator(this);
                    List<Message> messageList = Arrays.asList(messages);
                    emails = MailUtils.convertMessagesToEmails(messageList, folderName, account, 1);
                    Collections.sort(emails, sorter);
                }
            }

            // emails stays empty when the folder is empty or when offset reaches past its end. The
            // list is emitted in both cases.
            emitter.onNext(emails);
            emitter.onComplete();

        } catch (MessagingException e) {
            notifyError(emitter, "getEmailsFromServer MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "getEmailsFromServer Exception :" + e.toString());
        }
    }

    /**
     * Emits the messages numbered max(count minus start, 1) through count minus end, counting back
     * from the highest number. Example: with 100 messages, start 30 and end 10 give numbers 70 to
     * 90. start is expected to be at least end, and these messages are not added to messageCache.
     */
    public void getEmailRange(final String folderName, int start, int end, Account account, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            int emailsCount = folder.getMessageCount();
            if (emailsCount > 0) {
                // create the FetchProfile
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");

                Message[] messages = folder.getMessages(Math.max(emailsCount - start, 1), emailsCount - end);
                folder.fetch(messages, fp);

                EmailDateDescComparator sorter = new EmailDateDescComparator(this);
                List<Email> emails = MailUtils.convertMessagesToEmails(Arrays.asList(messages), folderName, account, 3);
                Collections.sort(emails, sorter);
                emitter.onNext(emails);
            } else {
                emitter.onNext(new ArrayList<Email>());
            }
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Lists every folder of the store at all levels, because of the "*" pattern, and rebuilds the
     * current account's folder list from them. It then emits that account. A store with no folders
     * leaves the list as it was.
     */
    public void loadFolders(ObservableEmitter emitter) {
        Account curAccount;
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "getListFolder Store was not connected !");
                return;
            }

            curAccount = AccountManager.getCurrentAccount();
            Folder[] result = imapStore.getDefaultFolder().list("*");

            if (result != null && result.length > 0) {
                buildFolderList(result, curAccount);
            }
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
            return;
        }

        // Emitting sits in its own try block, so a failure while listing returns before the
        // account is emitted.
        try {
            emitter.onNext(curAccount);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Replaces curAccount.listAnotherFolder with one entry per server folder plus local outbox and
     * snoozed entries. It records the full names of the special folders on the account and sorts
     * the list by folderType, then by display name. An empty result leaves the list unchanged.
     */
    public final void buildFolderList(Folder[] result, Account curAccount) throws MessagingException {

        if (result.length > 0) {
            curAccount.listAnotherFolder = new ArrayList<>();

            IMAPFolder folder = null;
            EmailFolder emailFolder = null;
            for (int i = 0; i < result.length; i++) {
                folder = (IMAPFolder) result[i];
                // ignore [Gmail] folder
                if (folder.getFullName().equals("[Gmail]") && curAccount.getAccountEmail().contains("gmail")) {
                    continue;
                }

                emailFolder = new EmailFolder();
                emailFolder.displayName = folder.getName();

                // Subfolders get a path-like display name built from their topmost named ancestor.
                // Walking up counts levels until a parent has no name. For A/B the name is "A /
                // B"; for A/B/C it is "A / C" because deeper ends at 2; for A/B/C/D it is "A / ...
                // / D".
                if (folder.getParent() != null && !TextUtils.isEmpty(folder.getParent().getName())) {
                    IMAPFolder parentFolder = (IMAPFolder) folder.getParent();
                    int deeper = 1;
                    while (parentFolder.getParent() != null && !TextUtils.isEmpty(parentFolder.getParent().getName())) {
                        parentFolder = (IMAPFolder) parentFolder.getParent();
                        deeper++;
                    }
                    if (deeper > 2) {
                        emailFolder.displayName = parentFolder.getName() + " / ... / " + emailFolder.displayName;
                    } else {
                        emailFolder.displayName = parentFolder.getName() + " / " + emailFolder.displayName;
                    }
                }

                // A top-level folder's parent is the store's default folder, which has an empty
                // name.
                emailFolder.parentName = folder.getParent().getName();
                emailFolder.attrs = folder.getAttributes();
                emailFolder.urlName = folder.getURLName();
                // The types used here are: 1 inbox, 2 sent, 3 spam or junk, 4 drafts, 5 trash, 6
                // the local outbox, 7 the local snoozed entry, and 8 any other folder. The sort
                // puts lower types first.
                emailFolder.folderType = 8;
                emailFolder.apiName = folder.getFullName();
                boolean hasInboxFolder = false;
                // save some system folder names
                if (folder.getAttributes().length > 0) {
                    for (int j = 0; j < folder.getAttributes().length; j++) {
                        String attribute = folder.getAttributes()[j];
                        if (attribute.contains("\\Spam") || attribute.contains("\\Junk")) {
                            emailFolder.folderType = 3;
                            curAccount.setFolderNameSpam(folder.getFullName());
                            emailFolder.displayName = BaseApplication.context.getString(R.string.spam);
                        } else if (attribute.contains("\\Sent")) {
                            emailFolder.folderType = 2;
                            curAccount.setFolderNameSent(folder.getFullName());
                            emailFolder.displayName = BaseApplication.context.getString(R.string.sent);
                        } else if (attribute.contains("\\Drafts")) {
                            emailFolder.folderType = 4;
                            curAccount.setFolderNameDraft(folder.getFullName());
                            emailFolder.displayName = BaseApplication.context.getString(R.string.drafts);
                        } else if (attribute.contains("\\Trash")) {
                            emailFolder.folderType = 5;
                            curAccount.setFolderNameTrash(folder.getFullName());
                            emailFolder.displayName = BaseApplication.context.getString(R.string.trash);
                        } else if (attribute.contains("\\Inbox")) {
                            emailFolder.folderType = 1;
                            hasInboxFolder = true;
                            curAccount.setFolderNameInbox(folder.getFullName());
                            emailFolder.displayName = BaseApplication.context.getString(R.string.inbox);
                        }
                    }
                }
                // A top-level folder named INBOX in any letter case becomes type 1 even when the
                // server did not mark it with an \Inbox attribute.
                if (emailFolder.displayName.equalsIgnoreCase("INBOX") && !hasInboxFolder
                        && (folder.getParent() == null || TextUtils.isEmpty(folder.getParent().getName()))) {
                    emailFolder.folderType = 1;
                    curAccount.setFolderNameInbox(folder.getFullName());
                    emailFolder.displayName = BaseApplication.context.getString(R.string.inbox);
                }


                boolean isUpdateFolder = true;
                // A server folder with the full name "Outbox" is not listed, so it does not appear
                // beside the local outbox entry added below.
                if (emailFolder.apiName != null && emailFolder.apiName.equals("Outbox")) {
                    isUpdateFolder = false;
                }
                if (isUpdateFolder) {
                    curAccount.listAnotherFolder.add(emailFolder);
                }
            }

            // The outbox entry's apiName, "outbox", is the folderName that sendEmail gives to
            // unsent mail, and getFolderNeed(6) in sendOutbox looks it up.
            EmailFolder outBoxFolder = new EmailFolder();
            outBoxFolder.displayName = BaseApplication.context.getString(R.string.outbox);
            outBoxFolder.folderType = 6;
            outBoxFolder.apiName = "outbox";
            curAccount.listAnotherFolder.add(outBoxFolder);

            EmailFolder snoozedFolder = new EmailFolder();
            snoozedFolder.displayName = BaseApplication.context.getString(R.string.snoozed);
            snoozedFolder.folderType = 7;
            snoozedFolder.apiName = "snoozed";
            curAccount.listAnotherFolder.add(snoozedFolder);

            // Lower folderType comes first. Ties are ordered by display name with
            // String.compareTo, which is case-sensitive.
            Comparator<EmailFolder> comparator = (folder1, folder2) -> {

                if (folder1.folderType < folder2.folderType) {
                    return -1;
                } else if (folder1.folderType > folder2.folderType) {
                    return 1;
                } else {
                    return folder1.displayName.compareTo(folder2.displayName);
                }

            };

            Collections.sort(curAccount.listAnotherFolder, comparator);
        }
    }

    /**
     * Writes an email's read and flagged state to its server copy, found by Message-ID together
     * with the From address. If the store is down or a server call throws, the same change is
     * queued through recordAction for applyPendingActions. A message that is not found is only
     * reported.
     */
    public void updateEmailFlags(final Email email, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                        !email.isUnRead, email.isFlagged, email.folderName, null);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            String folderName = email.folderName;
            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            if (folder.getMessageCount() > 0) {
                // find the message by its Message-ID and sender
                MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                // FromStringTerm matches the given text inside the From header, so fromAddress has
                // to be set. applyPendingActions later matches by Message-ID alone.
                FromStringTerm senderTerm = new FromStringTerm(email.fromAddress);
                SearchTerm[] terms = new SearchTerm[]{messageIdTerm, senderTerm};
                AndTerm searchTerm = new AndTerm(terms);
                Message messages[] = folder.search(searchTerm);
                if (messages != null && messages.length > 0) {
                    Message mail = messages[0];
                    // SEEN is written as the inverse of isUnRead.
                    mail.setFlag(Flags.Flag.SEEN, !email.isUnRead);
                    mail.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "No message was found!");
                }
            } else {
                notifyError(emitter, "No message in this folder !");
            }
            emitter.onComplete();
        } catch (MessagingException e) {
            recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                    !email.isUnRead, email.isFlagged, email.folderName, null);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                    !email.isUnRead, email.isFlagged, email.folderName, null);
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Writes the read and flagged state of several emails with one server search, taking all of
     * them to be in the first email's folder. When only one message fails, only that change is
     * queued; when a wider failure occurs, the whole list is queued through recordActions. emails
     * must not be empty.
     */
    public void updateEmailsFlags(final List<Email> emails, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                // For MASK, recordActions ignores the false flags passed here and takes each
                // email's own state.
                recordActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            String folderName = emails.get(0).folderName;
            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            if (folder.getMessageCount() > 0) {
                try {
                    List<SearchTerm> searchTermsList = new ArrayList<SearchTerm>();
                    // The map pairs each found message back to its Email by Message-ID; when ids
                    // are duplicated, the last Email wins.
                    Map<String, Email> emailHashMap = new HashMap<>();
                    for (Email email : emails) {
                        MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                        searchTermsList.add(messageIdTerm);
                        emailHashMap.put(email.emailId, email);
                    }
                    SearchTerm[] searchTerms
                            = searchTermsList.toArray((new SearchTerm[searchTermsList.size()]));

                    OrTerm multipleTerms
                            = new OrTerm(searchTerms);

                    // One OR of Message-ID terms finds all the messages in a single round trip.
                    // Ids that are not on the server are simply not returned, and they are not
                    // queued.
                    Message[] messages = folder.search(multipleTerms);

                    if (messages != null && messages.length > 0) {
                        for (Message msg : messages) {
                            Email email = null;
                            try {
                                IMAPMessage message = (IMAPMessage) msg;
                                email = emailHashMap.get(message.getMessageID());
                                if (email != null) {
                                    message.setFlag(Flags.Flag.SEEN, !email.isUnRead);
                                    message.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                                }
                            } catch (Exception ex) {
                                // keep the change queued for a later sync
                                if (email != null) {
                                    recordAction(ActionEmailEnum.MASK, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                                            !email.isUnRead, email.isFlagged, email.folderName, null);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // This inner catch queues everything but reports no error, so the TRUE below
                    // is still emitted.
                    recordActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
                }
            } else {
                // After this error the emitter has terminated, and the onNext below is dropped.
                notifyError(emitter, "No message in this folder !");
            }
        } catch (Exception e) {
            recordActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
            notifyError(emitter, "Exception :" + e.toString());
            return;
        }

        // Emitting is kept apart from the server work. A failure while emitting also queues the
        // changes.
        try {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (Exception e) {
            recordActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getAccountEmail(), false, false, null, null);
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Moves one email, found by Message-ID and From address, from folderFrom to folderTo. If the
     * store is down or a server call throws, a MOVE action is queued for applyPendingActions. A
     * message that is not found is only reported.
     */
    public void moveEmail(final Email email, String folderFrom, String folderTo, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                        false, false, folderFrom, folderTo);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder = null;
            // Both folders are opened READ_WRITE before the search, so a target folder that cannot
            // be opened fails here and the move is queued.
            if (folderCache.get(folderFrom) != null && folderCache.get(folderFrom).isOpen()) {
                folder = folderCache.get(folderFrom);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderFrom);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderFrom, folder);
            }
            IMAPFolder toFolder = null;
            if (folderCache.get(folderTo) != null && folderCache.get(folderTo).isOpen()) {
                toFolder = folderCache.get(folderTo);
            } else {
                toFolder = (IMAPFolder) imapStore.getFolder(folderTo);
                toFolder.open(Folder.READ_WRITE);
                folderCache.put(folderTo, toFolder);
            }
            if (folder.getMessageCount() > 0) {
                // find the message by its Message-ID and sender
                MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                FromStringTerm senderTerm = new FromStringTerm(email.fromAddress);
                SearchTerm[] terms = new SearchTerm[]{messageIdTerm, senderTerm};
                AndTerm searchTerm = new AndTerm(terms);
                Message messages[] = folder.search(searchTerm);
                if (messages != null && messages.length > 0) {
                    folder.moveMessages(messages, toFolder);
                    // expunge without arguments removes every message flagged DELETED in the
                    // source folder, not just the one moved.
                    folder.expunge();
                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "No message was found!");
                }
            } else {
                notifyError(emitter, "No message in folder !");
            }
            emitter.onComplete();
        } catch (MessagingException e) {
            recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                    false, false, folderFrom, folderTo);
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception e) {
            recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.getCurrentAccount().getAccountEmail(),
                    false, false, folderFrom, folderTo);
            notifyError(emitter, "Exception :" + e.toString());
        }

    }

    /**
     * Moves several emails at once, each found by Message-ID. Their queued actions are removed
     * when the move clears as many messages as idSuccess has entries. Nothing is queued on failure
     * here.
     */
    public void moveEmails(String folderFrom, String folderTo, List<Email> emails, List<EmailAction> idSuccess, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }

            IMAPFolder folder = null;
            if (folderCache.get(folderFrom) != null && folderCache.get(folderFrom).isOpen()) {
                folder = folderCache.get(folderFrom);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderFrom);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderFrom, folder);
            }
            IMAPFolder toFolder = null;
            if (folderCache.get(folderTo) != null && folderCache.get(folderTo).isOpen()) {
                toFolder = folderCache.get(folderTo);
            } else {
                toFolder = (IMAPFolder) imapStore.getFolder(folderTo);
                toFolder.open(Folder.READ_WRITE);
                folderCache.put(folderTo, toFolder);
            }

            Message messages[];
            if (folder.getMessageCount() > 0) {

                List<SearchTerm> searchTermsList = new ArrayList<SearchTerm>();
                for (Email email : emails) {
                    MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                    searchTermsList.add(messageIdTerm);
                }
                SearchTerm[] searchTerms
                        = searchTermsList.toArray((new SearchTerm[searchTermsList.size()]));

                OrTerm multipleTerms
                        = new OrTerm(searchTerms);

                messages = folder.search(multipleTerms);

                if (messages != null && messages.length > 0) {
                    folder.moveMessages(messages, toFolder);
                    // expunge returns every message it removed from the source folder. The rows in
                    // idSuccess are deleted only when that count equals the list's size. Example:
                    // three actions with three messages removed deletes the rows; with two
                    // removed, all three rows are kept for another try.
                    messages = folder.expunge();

                    // remove the finished actions from the local db
                    if (messages != null && idSuccess != null && messages.length == idSuccess.size()) {
                        EmailActionDao emailDao = EmailDbHelper.getInstance().database.emailActionDao();
                        emailDao.deleteActions(idSuccess);
                    }

                    emitter.onNext(Boolean.TRUE);
                } else {
                    notifyError(emitter, "moveFolder No message was found");
                }
            } else {
                notifyError(emitter, "moveFolder No message in folder");
            }

            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "moveFolder MessagingException :" + e.toString());
        } catch (Exception e) {
            notifyError(emitter, "moveFolder Exception :" + e.toString());
        }
    }

    /**
     * Permanently deletes the given emails from the account's trash folder, whatever folder the
     * emails came from. When the expunge removes as many messages as idSuccess lists, those
     * pending-delete rows are removed.
     */
    public void deleteEmails(final List<Email> emails, final List<EmailDelete> idSuccess, ObservableEmitter emitter) {
        try {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            // getFolderNeed is passed 5, the folderType that buildFolderList gives folders with
            // the \Trash attribute.
            String folderName = AccountManager.getCurrentAccount().getFolderNeed(5).apiName;
            IMAPFolder folder = null;
            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                folder = folderCache.get(folderName);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderName, folder);
            }

            if (folder.getMessageCount() > 0) {
                try {
                    List<SearchTerm> searchTermsList = new ArrayList<SearchTerm>();
                    for (Email email : emails) {
                        MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                        searchTermsList.add(messageIdTerm);
                    }
                    SearchTerm[] searchTerms
                            = searchTermsList.toArray((new SearchTerm[searchTermsList.size()]));

                    OrTerm multipleTerms
                            = new OrTerm(searchTerms);

                    Message[] messages = folder.search(multipleTerms);

                    if (messages != null && messages.length > 0) {
                        // Each found message is flagged DELETED. expunge is then given the same
                        // array, so it removes only those messages and returns the ones it
                        // removed.
                        for (Message message : messages) {
                            message.setFlag(Flags.Flag.DELETED, true);
                        }
                        // delete on server
                        messages = folder.expunge(messages);

                        // delete on local db
                        if (idSuccess != null && messages != null && messages.length == idSuccess.size()) {
                            EmailDeleteDao emailDao = EmailDbHelper.getInstance().database.emailDeleteDao();
                            emailDao.removePendingDeletes(idSuccess);
                        }
                    }
                } catch (Exception exException) {
                    // An inner failure emits an error, and the TRUE below is then dropped by the
                    // terminated emitter.
                    notifyError(emitter, "Exception :" + exException.toString());
                }
            } else {
                notifyError(emitter, "No message in this folder !");
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (MessagingException e) {
            notifyError(emitter, "MessagingException :" + e.toString());
        } catch (Exception ex) {
            notifyError(emitter, "Exception :" + ex.toString());
        }
    }

    /**
     * Stores a delete that could not reach the server so it can be replayed later
     */
    public final void recordDelete(String folder, String emailId) {
        EmailDelete emailDelete = new EmailDelete();
        emailDelete.emailId = emailId;
        emailDelete.accountEmail = AccountManager.getCurrentAccount().getAccountEmail();
        emailDelete.deleteTime = System.currentTimeMillis();
        emailDelete.apiFolder = folder;

        EmailDeleteDao emailDao = EmailDbHelper.getInstance().database.emailDeleteDao();
        emailDao.insertPendingDelete(emailDelete);
    }

    /**
     * Repeats deletes queued by recordDelete for the current account. Each message is found by
     * Message-ID in its recorded folder, flagged DELETED and expunged. An exception stops the
     * loop, and the remaining rows stay for the next call.
     */
    public void deleteOfflineEmails(ObservableEmitter emitter) {
        EmailDeleteDao emailDao = EmailDbHelper.getInstance().database.emailDeleteDao();
        List<EmailDelete> emailDeleteList = emailDao.getPendingDeletes(AccountManager.getCurrentAccount().getAccountEmail());
        if (!emailDeleteList.isEmpty()) {
            try {

                if (imapStore == null || !imapStore.isConnected()) {
                    notifyError(emitter, "Store was not connected !");
                    return;
                }
                for (EmailDelete emailDelete : emailDeleteList) {

                    IMAPFolder folder = null;
                    String apiFolder = emailDelete.apiFolder;
                    if (folderCache.get(apiFolder) != null && folderCache.get(apiFolder).isOpen()) {
                        folder = folderCache.get(apiFolder);
                    } else {
                        folder = (IMAPFolder) imapStore.getFolder(apiFolder);
                        folder.open(Folder.READ_WRITE);
                        folderCache.put(apiFolder, folder);
                    }

                    // A row with an empty id is only logged. Like every other row, it is removed
                    // after its turn even if no message matched, so a message already gone does
                    // not stay queued.
                    if (!TextUtils.isEmpty(emailDelete.emailId)) {
                        if (folder.getMessageCount() > 0) {
                            MessageIDTerm messageIdTerm = new MessageIDTerm(emailDelete.emailId);
                            Message[] messages = folder.search(messageIdTerm);
                            if (messages != null && messages.length > 0) {
                                Message mail = messages[0];
                                mail.setFlag(Flags.Flag.DELETED, true);
                                folder.expunge(new Message[]{mail});
                            }
                        }
                    } else {
                        DebugLog.log("JavaMailApi syncDeleteOfflineEmails emailId is empty");
                    }

                    emailDao = EmailDbHelper.getInstance().database.emailDeleteDao();
                    emailDao.removePendingDelete(emailDelete);
                }

                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            } catch (MessagingException e) {
                notifyError(emitter, "MessagingException :" + e.toString());
            } catch (Exception e) {
                notifyError(emitter, "Exception :" + e.toString());
            }
        } else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    /**
     * Builds a draft MIME message from the Email and appends it to the email's folder on the
     * server. It then stores the Email locally with the server's Message-ID and state 2. There is
     * no store check here: without a store the getFolder call throws, and like any failure the
     * catch blocks store the Email with state 1 and emit an error.
     */
    public void saveDraft(Email email, ObservableEmitter emitter) {

        try {
            IMAPFolder draftFolder = null;

            if (folderCache.get(email.folderName) != null && folderCache.get(email.folderName).isOpen()) {
                draftFolder = folderCache.get(email.folderName);
            } else {
                draftFolder = (IMAPFolder) imapStore.getFolder(email.folderName);
                draftFolder.open(Folder.READ_WRITE);
                folderCache.put(email.folderName, draftFolder);
            }

            MimeMessage message = new MimeMessage(smtpSession);
            message.setFrom(email.accountEmail);
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
            }

            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.ccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }

            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.bccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }
            //adding subject to mail
            message.setSubject(email.subject);
            //adding body to message

            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setContent(email.body, "text/html; charset=utf-8");

            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(mbp1);

            //adding attachment files to mail

            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {

                // Every attachment is read from its downloaded path. An attachment without a path
                // makes attachFile throw, which saves the draft locally with state 1.
                for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                    MimeBodyPart mbp2 = new MimeBodyPart();
                    if (TextUtils.isEmpty(attachmentFile.getName())) {
                        mbp2.attachFile(attachmentFile.getPathDownloaded());
                    } else {
                        mbp2.attachFile(attachmentFile.getPathDownloaded());
                        mbp2.setFileName(attachmentFile.getName());
                    }
                    mbp2.setContentID("" + System.currentTimeMillis());
                    mp.addBodyPart(mbp2);
                }

            }

            if (email.inlineFiles != null && email.inlineFiles.size() > 0) {
                for (EmailAttachmentFile attachmentFile : email.inlineFiles) {
                    MimeBodyPart mbp2 = new MimeBodyPart();
                    mbp2.setHeader("Content-ID", attachmentFile.id);
                    // Set Disposition as INLINE...
                    mbp2.setDisposition("inline");
                    // The inline file path comes from the path store by attachment id, as in
                    // sendEmail.
                    String pathDownloaded = StoreHolder.getInstance().pathStore.getPath(attachmentFile.id);
                    if (!TextUtils.isEmpty(pathDownloaded)) {
                        try {
                            mbp2.attachFile(pathDownloaded);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp.addBodyPart(mbp2);
                    }
                }

            }

            message.setContent(mp);
            message.setSentDate(new Date());
            // DRAFT and SEEN are set on the local message and travel with the append, so the
            // server copy is an already-read draft.
            message.setFlag(Flags.Flag.DRAFT, true);
            message.setFlag(Flags.Flag.SEEN, true);

            Message[] msgs = new Message[]{message};
            // appendMessages writes the message out, and MimeMessage generates its Message-ID when
            // it is saved during that write. That is why the id is read only afterwards.
            draftFolder.appendMessages(msgs);

            // If no Message-ID is available, the Email is not stored locally, yet TRUE is still
            // emitted.
            if (!Utils.isNullOrEmpty(message.getMessageID())) {
                email.emailServerId = message.getMessageID();
                email.syncWithServerState = 2;
                EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
                emailDao.insertEmail(email);
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {
            // Every failure stores the Email with syncWithServerState 1 instead of 2.
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.insertEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException e) {
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.insertEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (Exception e) {
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.insertEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        }
    }

    /**
     * Replaces a draft on the server. It builds a new MIME message, deletes the old server copy
     * found by emailServerId, appends the new one, and updates the local row with the new
     * Message-ID. Failures update the row with state 1 and emit an error.
     */
    public void updateDraft(Email email, ObservableEmitter emitter) {
        try {
            IMAPFolder draftFolder = null;

            if (folderCache.get(email.folderName) != null && folderCache.get(email.folderName).isOpen()) {
                draftFolder = folderCache.get(email.folderName);
            } else {
                draftFolder = (IMAPFolder) imapStore.getFolder(email.folderName);
                draftFolder.open(Folder.READ_WRITE);
                folderCache.put(email.folderName, draftFolder);
            }
            MimeMessage message = new MimeMessage(smtpSession);

            message.setFrom(email.accountEmail);
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.toAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
            }

            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.ccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }

            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                List<Address> listRegisterAddress = new ArrayList<Address>();
                for (Contact contact : email.bccAddress) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(contact.email);
                    address.setPersonal(contact.name);
                    listRegisterAddress.add(address);
                }
                message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

            }
            //adding subject to mail
            message.setSubject(email.subject);
            //adding body to message

            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setContent(email.body, "text/html; charset=utf-8");

            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(mbp1);

            //adding attachment files to mail

            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                List<EmailAttachmentFile> downloadedList = new ArrayList<>();
                for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                    if (TextUtils.isEmpty(attachmentFile.getPathDownloaded())) {
                        downloadedList.add(attachmentFile);
                    } else {
                        MimeBodyPart mbp2 = new MimeBodyPart();
                        if (TextUtils.isEmpty(attachmentFile.getName())) {
                            mbp2.attachFile(attachmentFile.getPathDownloaded());
                        } else {
                            mbp2.attachFile(attachmentFile.getPathDownloaded());
                            mbp2.setFileName(attachmentFile.getName());
                        }
                        mbp2.setContentID("" + System.currentTimeMillis());
                        mp.addBodyPart(mbp2);
                    }

                }

                // attachments not yet on the device are downloaded from the old draft first
                if (downloadedList.size() > 0) {
                    IMAPFolder folder = null;
                    String folderName = email.folderName;
                    if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                        folder = folderCache.get(folderName);
                    } else {
                        folder = (IMAPFolder) imapStore.getFolder(folderName);
                        folder.open(Folder.READ_WRITE);
                        folderCache.put(folderName, folder);
                    }
                    if (folder.getMessageCount() > 0) {
                        // Attachments not yet on the device are looked up on the old draft by
                        // emailServerId, the Message-ID the server copy was saved under.
                        MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailServerId);
                        Message[] messages = folder.search(new AndTerm(new SearchTerm[]{messageIdTerm}));
                        Message mailbox = null;
                        if (messages != null && messages.length > 0) {
                            mailbox = messages[0];
                        } else {
                            mailbox = null;
                        }
                        if (mailbox != null) {
                            for (EmailAttachmentFile oldAttachment : downloadedList) {
                                downloadAttachment(mailbox, oldAttachment);
                            }
                            for (EmailAttachmentFile oldAttachment : downloadedList) {
                                if (!TextUtils.isEmpty(oldAttachment.getPathDownloaded())) {
                                    MimeBodyPart mbp2 = new MimeBodyPart();
                                    if (TextUtils.isEmpty(oldAttachment.getName())) {
                                        mbp2.attachFile(oldAttachment.getPathDownloaded());
                                    } else {
                                        mbp2.attachFile(oldAttachment.getPathDownloaded());
                                        mbp2.setFileName(oldAttachment.getName());
                                    }
                                    mbp2.setContentID("" + System.currentTimeMillis());
                                    mp.addBodyPart(mbp2);
                                }
                            }

                        }
                    }
                }
            }

            if (email.inlineFiles != null && email.inlineFiles.size() > 0) {
                for (EmailAttachmentFile attachmentFile : email.inlineFiles) {
                    MimeBodyPart mbp2 = new MimeBodyPart();
                    mbp2.setHeader("Content-ID", attachmentFile.id);
                    // Set Disposition as INLINE...
                    mbp2.setDisposition("inline");
                    // Unlike saveDraft, inline files here use the attachment's own downloaded
                    // path, not the path store.
                    String pathDownloaded = attachmentFile.getPathDownloaded();
                    try {
                        mbp2.attachFile(pathDownloaded);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mp.addBodyPart(mbp2);
                }

            }

            message.setContent(mp);
            message.setSentDate(new Date());
            message.setFlag(Flags.Flag.DRAFT, true);
            message.setFlag(Flags.Flag.SEEN, true);

            Message[] msgs = new Message[]{message};

            // delete another draft on server
            MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailServerId);
            // The old copy is removed before the new one is appended. If the append then throws,
            // the catch below only marks the local row with state 1, and the server holds neither
            // copy.
            Message[] messages = draftFolder.search(messageIdTerm);
            if (messages != null && messages.length > 0) {
                Message mail = messages[0];
                mail.setFlag(Flags.Flag.DELETED, true);
                draftFolder.expunge(new Message[]{mail});
            }

            // save new draft
            draftFolder.appendMessages(msgs);

            // updateEmail is used rather than insertEmail because the draft row already exists.
            if (!Utils.isNullOrEmpty(message.getMessageID())) {
                email.emailServerId = message.getMessageID();
                email.syncWithServerState = 2;
                EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
                emailDao.updateEmail(email);
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.updateEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException e) {
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.updateEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (Exception e) {
            email.syncWithServerState = 1;
            EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
            emailDao.updateEmail(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        }
    }

    /**
     * Appends every local draft that the DAO reports as unsynced for the current account to the
     * drafts folder in one call, then stores each new Message-ID with state 2. Errors are thrown
     * to the caller rather than emitted. When there are no unsynced drafts, TRUE is emitted
     * straight away.
     */
    public void uploadDrafts(ObservableEmitter emitter) throws MessagingException, IOException {
        Account account = AccountManager.getCurrentAccount();
        // 4 is the folderType that buildFolderList gives folders with the \Drafts attribute.
        String folderNameDrafts = account.getFolderNeed(4).apiName;
        EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
        List<Email> lisDraftEmailssNotSynced = emailDao.getUnsyncedDrafts(account.getAccountEmail(), folderNameDrafts);
        // The cast requires the DAO to return an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<Email> listDraft = (ArrayList<Email>) lisDraftEmailssNotSynced;
        if (!listDraft.isEmpty()) {
            // The store is checked only when there is something to upload.
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder = null;

            if (folderCache.get(folderNameDrafts) != null && folderCache.get(folderNameDrafts).isOpen()) {
                folder = folderCache.get(folderNameDrafts);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderNameDrafts);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderNameDrafts, folder);
            }

            List<MimeMessage> messages = new ArrayList<>();

            for (Email email : listDraft) {
                MimeMessage message = new MimeMessage(smtpSession);
                message.setFrom(email.accountEmail);
                if (email.toAddress != null && !email.toAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.toAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
                }

                if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.ccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                }

                if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.bccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                }
                //adding subject to mail
                message.setSubject(email.subject);
                //adding body to message

                MimeBodyPart mbp1 = new MimeBodyPart();
                mbp1.setContent(email.body, "text/html; charset=utf-8");

                MimeMultipart mp = new MimeMultipart();
                mp.addBodyPart(mbp1);

                //adding attachment files to mail

                if (email.attachFiles != null && !email.attachFiles.isEmpty()) {

                    for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                        MimeBodyPart mbp2 = new MimeBodyPart();

                        // Attachments here are read from the path field, not from the downloaded
                        // path that the send and draft methods use, and no file name is set beyond
                        // the one attachFile takes from the path.
                        mbp2.attachFile(attachmentFile.path);
                        mp.addBodyPart(mbp2);
                    }

                }

                message.setContent(mp);
                message.setSentDate(new Date());
                message.setFlag(Flags.Flag.DRAFT, true);
                message.setFlag(Flags.Flag.SEEN, true);
                messages.add(message);
            }

            MimeMessage[] messageArray = messages.toArray(new MimeMessage[messages.size()]);

            // All drafts are appended in one call. Their Message-IDs exist afterwards because
            // writing each message saves it.
            folder.appendMessages(messageArray);

            // messageArray and listDraft are in the same order, so index i pairs each draft with
            // its appended message. Drafts without an id keep their old state.
            for (int i = 0; i < messageArray.length; i++) {
                if (!Utils.isNullOrEmpty(messageArray[i].getMessageID())) {
                    (listDraft).get(i).syncWithServerState = 2;
                    (listDraft).get(i).emailServerId = messageArray[i].getMessageID();
                }
            }

            EmailDaoImpl emailDaoUpdate = EmailDbHelper.getInstance().database.emailDao();
            // The whole list is written back, including drafts whose state did not change.
            emailDaoUpdate.updateEmails(lisDraftEmailssNotSynced);


        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Pushes local drafts that the DAO reports as needing a sync. It builds a new MIME message for
     * each, deletes all old server copies found by emailServerId in one search, appends the new
     * messages in one call, and stores the new Message-IDs with state 2. Errors are thrown to the
     * caller.
     */
    public void syncDraftUpdates(ObservableEmitter emitter) throws MessagingException, IOException {
        Account account = AccountManager.getCurrentAccount();
        String folderNameDrafts = account.getFolderNeed(4).apiName;
        EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
        List<Email> lisDraftEmailssNeedSynced = emailDao.getDraftsToSync(account.getAccountEmail(), folderNameDrafts);
        ArrayList<Email> listDraft = (ArrayList<Email>) lisDraftEmailssNeedSynced;

        if (!listDraft.isEmpty()) {
            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder folder = null;

            if (folderCache.get(folderNameDrafts) != null && folderCache.get(folderNameDrafts).isOpen()) {
                folder = folderCache.get(folderNameDrafts);
            } else {
                folder = (IMAPFolder) imapStore.getFolder(folderNameDrafts);
                folder.open(Folder.READ_WRITE);
                folderCache.put(folderNameDrafts, folder);
            }

            List<MimeMessage> messages = new ArrayList<>();
            List<SearchTerm> searchTermsList = new ArrayList<>();

            for (Email email : listDraft) {
                MimeMessage message = new MimeMessage(smtpSession);
                message.setFrom(email.accountEmail);
                if (email.toAddress != null && !email.toAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.toAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
                }

                if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.ccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                }

                if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                    List<Address> listRegisterAddress = new ArrayList<Address>();
                    for (Contact contact : email.bccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(contact.email);
                        address.setPersonal(contact.name);
                        listRegisterAddress.add(address);
                    }
                    message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                }
                //adding subject to mail
                message.setSubject(email.subject);
                //adding body to message

                MimeBodyPart mbp1 = new MimeBodyPart();
                mbp1.setContent(email.body, "text/html; charset=utf-8");

                MimeMultipart mp = new MimeMultipart();
                mp.addBodyPart(mbp1);

                //adding attachment files to mail

                if (email.attachFiles != null && !email.attachFiles.isEmpty()) {

                    for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                        MimeBodyPart mbp2 = new MimeBodyPart();

                        mbp2.attachFile(attachmentFile.path);
                        mp.addBodyPart(mbp2);
                    }

                }
                message.setContent(mp);
                message.setSentDate(new Date());
                message.setFlag(Flags.Flag.DRAFT, true);
                message.setFlag(Flags.Flag.SEEN, true);

                messages.add(message);

                // old server copy of this draft
                MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailServerId);
                // The collected ids are ORed into a single search below.
                searchTermsList.add(messageIdTerm);
            }

            MimeMessage[] messageArray = messages.toArray(new MimeMessage[messages.size()]);

            // delete another draft on server
            SearchTerm[] searchTerms
                    = (SearchTerm[]) searchTermsList.toArray((new SearchTerm[searchTermsList.size()]));

            OrTerm multipleTerms
                    = new OrTerm(searchTerms);

            Message[] msgs = folder.search(multipleTerms);

            // The old copies are deleted before the append. If the append throws, the update below
            // is not reached and the local rows keep their previous state.
            if (msgs != null && msgs.length > 0) {
                for (Message message : msgs) {
                    message.setFlag(Flags.Flag.DELETED, true);
                }
                msgs = folder.expunge(msgs);
            }

            // save draft updates
            folder.appendMessages(messageArray);

            // Uses the same index pairing between messageArray and listDraft as uploadDrafts.
            for (int i = 0; i < messageArray.length; i++) {
                if (!Utils.isNullOrEmpty(messageArray[i].getMessageID())) {
                    (listDraft).get(i).emailServerId = (messageArray[i].getMessageID());
                    (listDraft).get(i).syncWithServerState = 2;
                }
            }

            EmailDaoImpl emailDaoUpdate = EmailDbHelper.getInstance().database.emailDao();
            emailDaoUpdate.updateEmails(lisDraftEmailssNeedSynced);

        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Sends every outbox row of the current account one by one, deleting each local row once its
     * Transport.send succeeds. It then appends the sent messages to the sent folder unless the
     * account type is 1. A failed row stays in the outbox. The first error terminates the emitter,
     * so later errors and the final TRUE are not delivered, but the loop still goes on to the next
     * rows.
     */
    public void sendOutbox(ObservableEmitter emitter) {
        Account account = AccountManager.getCurrentAccount();

        EmailDaoImpl emailDao = EmailDbHelper.getInstance().database.emailDao();
        // 6 is the folderType of the local outbox entry, whose apiName is "outbox".
        List<Email> lisOutboxFolderEmailsNotSent = emailDao.getOutboxEmails(account.getAccountEmail(), account.getFolderNeed(6).apiName);
        ArrayList<Email> listOutbox = (ArrayList<Email>) lisOutboxFolderEmailsNotSent;
        if (!listOutbox.isEmpty()) {


            if (imapStore == null || !imapStore.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            List<MimeMessage> messages = new ArrayList<>();
            for (Email email : listOutbox) {
                try {
                    MimeMessage message = new MimeMessage(smtpSession);
                    message.setFrom(email.accountEmail);
                    if (email.toAddress != null && !email.toAddress.isEmpty()) {
                        List<Address> listRegisterAddress = new ArrayList<Address>();
                        for (Contact contact : email.toAddress) {
                            InternetAddress address = new InternetAddress();
                            address.setAddress(contact.email);
                            address.setPersonal(contact.name);
                            listRegisterAddress.add(address);
                        }
                        message.setRecipients(Message.RecipientType.TO, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));
                    }

                    if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                        List<Address> listRegisterAddress = new ArrayList<Address>();
                        for (Contact contact : email.ccAddress) {
                            InternetAddress address = new InternetAddress();
                            address.setAddress(contact.email);
                            address.setPersonal(contact.name);
                            listRegisterAddress.add(address);
                        }
                        message.setRecipients(Message.RecipientType.CC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                    }

                    if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                        List<Address> listRegisterAddress = new ArrayList<Address>();
                        for (Contact contact : email.bccAddress) {
                            InternetAddress address = new InternetAddress();
                            address.setAddress(contact.email);
                            address.setPersonal(contact.name);
                            listRegisterAddress.add(address);
                        }
                        message.setRecipients(Message.RecipientType.BCC, listRegisterAddress.toArray(new InternetAddress[listRegisterAddress.size()]));

                    }

                    //adding subject to mail
                    message.setSubject(email.subject);
                    //adding body to message

                    MimeBodyPart mbp1 = new MimeBodyPart();
                    mbp1.setContent(email.body, "text/html; charset=utf-8");

                    MimeMultipart mp = new MimeMultipart();
                    mp.addBodyPart(mbp1);


                    if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                        List<EmailAttachmentFile> downloadedList = new ArrayList<>();
                        for (EmailAttachmentFile attachmentFile : email.attachFiles) {
                            // As in sendEmail, attachments without a local file are downloaded
                            // from the message with this emailId in the row's folderName.
                            if (TextUtils.isEmpty(attachmentFile.getPathDownloaded())) {
                                downloadedList.add(attachmentFile);
                            } else {
                                MimeBodyPart mbp2 = new MimeBodyPart();
                                if (TextUtils.isEmpty(attachmentFile.getName())) {
                                    mbp2.attachFile(attachmentFile.getPathDownloaded());
                                } else {
                                    mbp2.attachFile(attachmentFile.getPathDownloaded());
                                    mbp2.setFileName(attachmentFile.getName());
                                }
                                mbp2.setContentID("" + System.currentTimeMillis());
                                mp.addBodyPart(mbp2);
                            }

                        }

                        // attachments not yet on the device are downloaded from the original message first
                        if (downloadedList.size() > 0) {
                            IMAPFolder folder = null;
                            String folderName = email.folderName;
                            if (folderCache.get(folderName) != null && folderCache.get(folderName).isOpen()) {
                                folder = folderCache.get(folderName);
                            } else {
                                folder = (IMAPFolder) imapStore.getFolder(folderName);
                                folder.open(Folder.READ_WRITE);
                                folderCache.put(folderName, folder);
                            }
                            if (folder.getMessageCount() > 0) {
                                MessageIDTerm messageIdTerm = new MessageIDTerm(email.emailId);
                                Message[] messages1 = folder.search(new AndTerm(new SearchTerm[]{messageIdTerm}));
                                Message mailbox = null;
                                if (messages1 != null && messages1.length > 0) {
                                    mailbox = messages1[0];
                                } else {
                                    mailbox = null;
                                }
                                if (mailbox != null) {
                                    for (EmailAttachmentFile oldAttachment : downloadedList) {
                                        downloadAttachment(mailbox, oldAttachment);
                                    }
                                    for (EmailAttachmentFile oldAttachment : downloadedList) {
                                        if (!TextUtils.isEmpty(oldAttachment.getPathDownloaded())) {
                                            MimeBodyPart mbp2 = new MimeBodyPart();
                                            if (TextUtils.isEmpty(oldAttachment.getName())) {
                                                mbp2.attachFile(oldAttachment.getPathDownloaded());
                                            } else {
                                                mbp2.attachFile(oldAttachment.getPathDownloaded());
                                                mbp2.setFileName(oldAttachment.getName());
                                            }
                                            mbp2.setContentID("" + System.currentTimeMillis());
                                            mp.addBodyPart(mbp2);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    message.setContent(mp);
                    message.setSentDate(new Date());
                    Transport.send(message);

                    // SEEN is set after sending, so the copies appended to the sent folder are
                    // marked as read.
                    message.setFlag(Flags.Flag.SEEN, true);

                    messages.add(message);

                    emailDao = EmailDbHelper.getInstance().database.emailDao();
                    // The local row is removed only when this send succeeded; a row whose send
                    // threw stays for the next call.
                    emailDao.deleteEmail(email.emailId);
                } catch (SendFailedException e) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                } catch (MessagingException e) {
                    notifyError(emitter, "MessagingException :" + e.toString());
                } catch (Exception e) {
                    notifyError(emitter, "Exception :" + e.toString());
                }
            }

            // copy the sent messages into the sent folder
            try {
                // Here the copy is made for every account type except 1, while sendEmail copies
                // only for type 3. Failures in this step are printed and never emitted.
                if (AccountManager.getCurrentAccount().getAccountType() != 1) {
                    if (sentFolder == null || !sentFolder.isOpen()) {
                        for (EmailFolder emailFolder : AccountManager.getCurrentAccount().listAnotherFolder) {
                            if (emailFolder.folderType == 2) {
                                sentFolder = imapStore.getFolder(emailFolder.apiName);

                                if (!sentFolder.exists()) {
                                    sentFolder.create(Folder.HOLDS_MESSAGES);
                                }

                                sentFolder.open(Folder.READ_WRITE);
                                break;
                            }
                        }
                    }

                    if (sentFolder != null && sentFolder.isOpen()) {
                        try {
                            Message[] msgs = messages.toArray(new MimeMessage[messages.size()]);
                            sentFolder.appendMessages(msgs);
                        } catch (Exception e) {
                            System.out.println("error processing message " + e.getMessage());
                        }
                    }
                }

            } catch (Exception e) {
                System.out.println("error processing message " + e.getMessage());
            }
        }
        // TRUE is also emitted when the outbox is empty. After an earlier error it is dropped.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Loads one page of a folder through getEmailPage on an io thread. The page is filtered by
     * MailUtils.filterEmailsByBlackList and passed to callback through MailListCallback. A first
     * load, with isLoadMore false, first disposes pending page requests and resets the body fetch
     * state, so results for an earlier folder no longer arrive.
     */
    public void loadEmails(String folderName, int offset, int limit, final Account account, boolean isLoadMore, final MailCallback<List<Email>> callback) {
        DebugLog.log("JavaMailApi getEmailsFromServer", folderName);
        // cancel old calls if not load more
        if (!isLoadMore) {
            disposables.clear();
            resetFetchState();
        }

        if ("getEmailsFromServer account : " + account != null) {
            account.getAccountEmail();
        }

        Observable<List<Email>> observer = Observable.create(emitter -> {
            // getEmailPage emits one list and completes, or emits an error.
            getEmailPage(folderName, offset, limit, account, emitter);
        });

        observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MailListRequest(callback, folderName) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each request joins disposables, so the next first load can cancel it.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<Email> emails) {
                        // The two boolean arguments differ for the account's spam and trash
                        // folders, whose names buildFolderList stored on the account. Other
                        // folders pass true for both.
                        if (folderName.equals(account.getFolderNameSpam())) {
                            MailUtils.filterEmailsByBlackList(emails, folderName, false, true, new MailListCallback(this));
                        } else if (folderName.equals(account.getFolderNameTrash())) {
                            MailUtils.filterEmailsByBlackList(emails, folderName, true, false, new MailListCallback(this));
                        } else {
                            MailUtils.filterEmailsByBlackList(emails, folderName, true, true, new MailListCallback(this));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors reach the callback as a status text. onComplete has nothing to
                        // do, because results are delivered from onNext.
                        if (callback != null) {
                            callback.onStatus("Error when get email: " + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Observer of one folder page. The list callbacks hand its results to callback together with
     * query, the folder name.
     */
    public abstract class MailListRequest implements Observer<List<Email>> {
        public final MailCallback<List<Email>> callback;
        public final String query;

        public MailListRequest(MailCallback<List<Email>> callback, String query) {
            this.callback = callback;
            this.query = query;
        }
    }

    /**
     * Signs in to a provider account. It builds an IMAPS session and an authenticated SMTP session
     * from the account's provider, connects the store with the address and password, builds the
     * folder list, and stamps signedInTime. Any failure throws MessagingException to the caller.
     */
    public final Account connectImap(Account account) throws MessagingException {
        Properties propsImap = new Properties();
        propsImap.put("mail.store.protocol", "imaps");
        propsImap.put("mail.imap.host", account.getProvider().getImapHostName());
        // The IMAP connection uses port 993 with an SSL socket factory and no plain fallback.
        propsImap.put("mail.imap.port", "993");
        propsImap.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        propsImap.setProperty("mail.imap.socketFactory.fallback", "false");
        propsImap.setProperty("mail.imap.socketFactory.port", "993");
        // Partial fetch is turned off, so message contents are read in one piece rather than in
        // chunks.
        propsImap.put("mail.imap.partialfetch", "false");
        propsImap.put("mail.imap.fetchsize", "2000000");
        propsImap.put("mail.imaps.partialfetch", "false");
        propsImap.put("mail.imaps.fetchsize", "2000000");

        imapSession = Session.getDefaultInstance(propsImap, null);

        Properties properties = new Properties();
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.setProperty("mail.smtp.host", account.getProvider().getSMTPHostName());
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.port", "" + account.getProvider().getSMTPPort());
        // Account type 2 uses STARTTLS on the provider's SMTP port. Any other type opens the SMTP
        // connection with SSL from the start on that port.
        if (account.getAccountType() == 2) {
            properties.put("mail.smtp.starttls.enable", "true");
        } else {
            properties.put("mail.smtp.socketFactory.port", "" + account.getProvider().getSMTPPort());
            properties.put("mail.smtp.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
        }

        //creating session
        final Account authAccount = account;
        // The Authenticator reads the address and password from the Account each time the SMTP
        // session asks for credentials.
        Authenticator authenticator = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(authAccount.getAccountEmail(), authAccount.getPassword());
            }
        };
        smtpSession = Session.getInstance(properties, authenticator);

        imapStore = imapSession.getStore("imaps");
        // The store connects with an explicit host, port and credentials, so the connection does
        // not depend on the session's host properties.
        imapStore.connect(account.getProvider().getImapHostName(), 993, account.getAccountEmail(), account.getPassword());

        Folder folder = imapStore.getDefaultFolder();
        Folder[] result = folder.list("*");

        // buildFolderList fills account.listAnotherFolder and the special folder names that other
        // methods look up.
        buildFolderList(result, account);

        account.signedInTime = System.currentTimeMillis();
        // Cached folders belong to the previous store, so they are dropped.
        if (folderCache != null) {
            folderCache.clear();
        }
        return account;
    }

    /**
     * Works like connectImap, but with host and port strings entered by the user. ssl adds SSL
     * socket factories for both IMAP and SMTP; when ssl is false, plain sockets are used.
     */
    public final Account connectCustom(Account account, String imapHost, String imapPort
            , String smtpHost, String smtpPort, boolean ssl) throws MessagingException {
        Properties propsImap = new Properties();
        propsImap.put("mail.store.protocol", "imaps");
        propsImap.put("mail.imap.host", imapHost);
        propsImap.put("mail.imap.port", imapPort);
        propsImap.setProperty("mail.imap.socketFactory.port", imapPort);
        if (ssl) {
            propsImap.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            propsImap.setProperty("mail.imap.socketFactory.fallback", "false");
        }
        propsImap.put("mail.imap.partialfetch", "false");
        propsImap.put("mail.imap.fetchsize", "2000000");
        propsImap.put("mail.imaps.partialfetch", "false");
        propsImap.put("mail.imaps.fetchsize", "2000000");

        imapSession = Session.getDefaultInstance(propsImap, null);

        Properties properties = new Properties();
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.setProperty("mail.smtp.host", smtpHost);
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.port", smtpPort);
        if (ssl) {
            properties.put("mail.smtp.socketFactory.port", smtpPort);
            properties.put("mail.smtp.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
        }

        //creating session
        final Account authAccount = account;
        Authenticator authenticator = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(authAccount.getAccountEmail(), authAccount.getPassword());
            }
        };
        smtpSession = Session.getInstance(properties, authenticator);

        imapStore = imapSession.getStore("imaps");
        // A non-numeric imapPort throws NumberFormatException here. The exception reaches the
        // catch in signInManually.
        imapStore.connect(imapHost, Integer.valueOf(imapPort), account.getAccountEmail(), account.getPassword());

        Folder folder = imapStore.getDefaultFolder();
        Folder[] result = folder.list("*");

        buildFolderList(result, account);

        account.signedInTime = System.currentTimeMillis();
        if (folderCache != null) {
            folderCache.clear();
        }
        return account;
    }

    /**
     * Whether the IMAP store exists and is connected
     */
    public boolean isStoreConnected() {
        return (imapStore != null && imapStore.isConnected());
    }

    /**
     * Closes connections, folders and caches in the background, then hands true to the consumer
     */
    public void runAfterClosingConnections(Consumer<Boolean> consumer, boolean closeStore) {
        DebugLog.log("JavaMailApi cancelAllProcessed start");
        // Closing runs on an io thread because closing the store and folders talks to the server.
        // The consumer then receives TRUE on the main thread.
        Single.<Boolean>create(emitter -> closeAllConnections(closeStore, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Tears down everything this object holds, in this order: the store (only when closeStore is
     * true), pending page requests, the body fetch state, every cached folder, messageCache, and
     * then the sent, search and body folders. Each step catches its own errors so that later steps
     * still run.
     */
    public void closeAllConnections(boolean closeStore, SingleEmitter<Boolean> emitter) {
        try {
            if (closeStore) {
                if (imapStore != null && imapStore.isConnected()) {
                    try {
                        imapStore.close();
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // dispose all other subscriptions
            disposables.clear();
            resetFetchState();

            try {
                // close folders
                for (String name : folderCache.keySet()) {
                    IMAPFolder folder = folderCache.get(name);
                    if (folder != null) {
                        try {
                            if (folder.isOpen()) {
                                // close(false) closes without expunging, so messages flagged
                                // DELETED stay on the server.
                                folder.close(false);
                            }
                        } catch (Exception ex) {
                            DebugLog.log("JavaMailApi cancelAllProcessed error", ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                }
                folderCache.clear();
            } catch (Exception ex) {
            }
            // close message cache
            messageCache.clear();

            // close rest of folders
            try {
                if (sentFolder != null && sentFolder.isOpen()) {
                    sentFolder.close(false);
                }
            } catch (Exception ex) {
            }
            sentFolder = null;
            try {
                if (searchFolder != null) {
                    searchFolder.close(false);
                }
            } catch (Exception ex) {
            }
            searchFolder = null;
            try {
                if (bodyFolder != null && bodyFolder.isOpen()) {
                    bodyFolder.close(false);
                }
            } catch (Exception ex) {
            }
            bodyFolder = null;
        } catch (Exception e) {
            // catch any error while trying to cancel all processes and tasks
            e.printStackTrace();
        } finally {
            DebugLog.log("JavaMailApi cancelAllProcessed end");
            // This runs in finally, so TRUE reaches the emitter even if closing failed. The
            // consumer in runAfterClosingConnections therefore always runs.
            emitter.onSuccess(Boolean.TRUE);
        }
    }

    /**
     * Closes the store on a new thread, since closing can do network I/O, which Android does not
     * allow on the main thread. Folders and caches are left as they are; closeAllConnections
     * clears those.
     */
    public void closeStore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (imapStore != null) {
                    try {
                        imapStore.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Passes the throwable's message to callback.onStatus; callback must not be null.
     */
    public static void sendErrorMessage(MailCallback callback, Throwable throwable) {
        callback.onStatus(throwable.getMessage());
    }

    /**
     * Reports an error on an emitter unless the emitter is null or disposed. Callers often go on
     * to call onNext or onComplete, and those calls are ignored once the error has terminated the
     * emitter. The disposed check also keeps a second error from going to RxJava's global error
     * handler as undeliverable.
     */
    public final void notifyError(ObservableEmitter emitter, String message) {
        if (emitter != null) {
            try {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(message));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the attachment named like attachmentFile from a multipart message to the download
     * directory and records the path on attachmentFile. Only top-level parts are examined. A part
     * matches when its disposition is attachment and its decoded file name equals the attachment's
     * name, ignoring case. A non-multipart message, or no matching part, leaves pathDownloaded
     * unchanged.
     */
    public final void downloadAttachment(Message mail, EmailAttachmentFile attachmentFile) throws MessagingException, IOException {

        IMAPMessage msg = (IMAPMessage) mail;

        if (msg.getContentType().contains("multipart")) {
            // retrieve attachments
            Multipart multiPart = (Multipart) msg.getContent();
            int count = multiPart.getCount();

            for (int i = 0; i < count; i++) {
                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(i);

                if (MimeBodyPart.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) && Utils.decodeMimeWords(part.getFileName())
                        .equalsIgnoreCase(attachmentFile.getName())) {

                    Log.d("MailApi", " All Start getInputStream file");

                    InputStream is = part.getInputStream();

                    Log.d("MailApi", "All InputStream file size : " + is.available());

                    // The target file name combines the download directory with a name Utils
                    // derives from the attachment. An existing file of that name is overwritten,
                    // because FileOutputStream truncates it.
                    String name = Utils.joinPath(Utils.getDownloadDir(), Utils.getSafeFileName(attachmentFile));
                    File file = new File(name);

                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    FileOutputStream os = new FileOutputStream(file);
                    try {

                        // The buffer is as large as the number of bytes available without
                        // blocking, or 8192 when none are. Either way, the loop reads until the
                        // end of the stream.
                        int bufferSize = 8192;
                        byte[] chars;
                        if (is.available() > 0) {
                            bufferSize = is.available();
                            chars = new byte[bufferSize];
                        } else {
                            chars = new byte[bufferSize];
                        }

                        int bytesRead = -1;
                        long total = 0;
                        while ((bytesRead = is.read(chars)) != -1) {
                            total += bytesRead;
                            Log.d("MailApi", "All Downloaded file total : " + total);
                            os.write(chars, 0, bytesRead);
                        }

                        os.flush();
                        os.close();
                        // The path is set only after the file has been flushed and closed, so a
                        // failure while copying leaves it unset.
                        attachmentFile.setPathDownloaded(Utils.joinPath(Utils.getDownloadDir(), Utils.getSafeFileName(attachmentFile)));
                        Log.d("MailApi", "All Download file success");
                    } finally {
                        is.close();
                        os.close();
                    }
                }
            }
        }
    }

    /**
     * Background thread that, for each Message-ID in uids, fetches the message and writes its body
     * and snippet into the local database, skipping ids already in fetchedBodyIds. When a callback
     * was given, it reports onSuccess after the loop, or onStatus when the store is missing or an
     * exception occurs.
     */
    public class FetchBodyThread extends Thread {

        public FetchProfile fp;

        /**
         * volatile so that resetFetchState, running on another thread, stops the loop before the
         * next id and prevents further database writes.
         */
        public volatile boolean running;
        public List<String> uids;
        public String folderName;
        public MailCallback callback;

        /**
         * The id list is copied, so later changes to the caller's list do not affect the run.
         */
        public FetchBodyThread(List<String> uids, String folderName) {
            DebugLog.log("FetchBodyThread FetchBodyThread create new thread");

            this.uids = new ArrayList<>();
            this.uids.addAll(uids);
            this.folderName = folderName;
            this.running = true;
            this.fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.CONTENT_INFO);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add("X-mailer");
            DebugLog.log("FetchBodyThread FetchBodyThread create new thread finish");
        }

        /**
         * Same as the other constructor, and it also keeps the callback that receives the outcome.
         */
        public FetchBodyThread(List<String> uids, String folderName, MailCallback<String> callback) {
            DebugLog.log("FetchBodyThread FetchBodyThread create new thread");

            this.callback = callback;
            this.uids = new ArrayList<>();
            this.uids.addAll(uids);
            this.folderName = folderName;
            this.running = true;
            this.fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.CONTENT_INFO);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add("X-mailer");
            DebugLog.log("FetchBodyThread FetchBodyThread create new thread finish");
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void run() {

            DebugLog.log("FetchBodyThread start running");
            try {

                if (JavaMailApi.this.imapStore == null || !JavaMailApi.this.imapStore.isConnected()) {
                    DebugLog.log("FetchBodyThread start running store not connected");

                    // let the caller know the store is not usable
                    if (callback != null) {
                        callback.onStatus("store.!isConnected()");
                    }
                    return;
                }

                // running is checked before each id, so a stopped thread finishes at most the
                // message it is working on.
                for (int i = 0; running && i < uids.size(); i++) {
                    DebugLog.log("FetchBodyThread run", uids.size());
                    String uid = uids.get(i);

                    // check if already fetched
                    DebugLog.log("JavaMailApi isBodyAlreadyGet", uid);
                    if (fetchedBodyIds.contains(uid)) {
                        DebugLog.log("FetchBodyThread", "run isBodyAlreadyGet: ", uid);
                        continue;
                    }

                    // get messages
                    // first, get email directly from cache
                    Message[] messages = null;
                    // Each entry of uids is used as a Message-ID, the key of messageCache. A
                    // cached message is fetched in its own folder; any other message is searched
                    // by Message-ID in folderName.
                    Message message = JavaMailApi.this.messageCache.get(uid);

                    if (message != null) {
                        messages = new Message[1];
                        messages[0] = message;
                        DebugLog.log("FetchBodyThread run", "get folder time 1");

                        JavaMailApi.this.bodyFolder = (IMAPFolder) message.getFolder();
                        DebugLog.log("FetchBodyThread run", "get folder time 2");
                    } else {
                        DebugLog.log("FetchBodyThread run", "search message");
                        // The shared searchFolder is replaced when it is missing, closed, or
                        // open on a different folder.
                        if (JavaMailApi.this.searchFolder == null || !JavaMailApi.this.searchFolder.isOpen()
                                || !folderName.equals(JavaMailApi.this.searchFolder.getFullName())) {
                            JavaMailApi.this.searchFolder = (IMAPFolder) JavaMailApi.this.imapStore.getFolder(folderName);
                            JavaMailApi.this.searchFolder.open(Folder.READ_WRITE);
                        }

                        MessageIDTerm messageIdTerm = new MessageIDTerm(uid);
                        messages = JavaMailApi.this.searchFolder.search(messageIdTerm);

                        JavaMailApi.this.bodyFolder = JavaMailApi.this.searchFolder;
                    }

                    // do fetching
                    DebugLog.log("FetchBodyThread run", " before fetching");

                    if (messages != null && messages.length > 0) {
                        try {
                            JavaMailApi.this.bodyFolder.fetch(messages, fp);
                        } catch (Exception e) {
                            // A failed fetch, for example on a folder closed in the meantime,
                            // reopens folderName into searchFolder, searches for the id again and
                            // fetches there. A second failure ends the run through the outer
                            // catch.
                            DebugLog.log("TAG", "FetchBodyThread run: ", e.getMessage());

                            // reopen the folder and search the message again
                            JavaMailApi.this.searchFolder = (IMAPFolder) JavaMailApi.this.imapStore.getFolder(folderName);
                            JavaMailApi.this.searchFolder.open(Folder.READ_WRITE);
                            MessageIDTerm messageIdTerm = new MessageIDTerm(uid);
                            messages = JavaMailApi.this.searchFolder.search(messageIdTerm);
                            JavaMailApi.this.searchFolder.fetch(messages, fp);
                        }

                        int length = messages.length;
                        for (int j = 0; j < length; j++) {
                            IMAPMessage msg = (IMAPMessage) messages[j];

                            // get body from mail
                            DebugLog.log("FetchBodyThread run", "before converting body");
                            // MailUtils.getTextFromPart extracts the body text. An empty result
                            // becomes a single space, so the parsing and storage steps have
                            // content.
                            String body = MailUtils.getTextFromPart(msg);
                            DebugLog.log("FetchBodyThread run", "before parsing body");

                            String storedBody = " ";
                            if (TextUtils.isEmpty(body)) {
                                body = " ";
                            }
                            String snippet = Jsoup.parse(body).text();

                            // Jsoup.parse(body).text() strips the HTML. A snippet longer than 101
                            // characters is cut to its first 100: 150 characters become 100, while
                            // exactly 101 stay 101.
                            if (snippet.length() > 101) {
                                snippet = snippet.substring(0, 100);
                            }

                            if (TextUtils.isEmpty(snippet)) {
                                snippet = " ";
                            }

                            // Nothing is written once the thread has been stopped, so a reset does
                            // not get rows updated by the old run.
                            if (running) {
                                // very long bodies are cut or not stored at all
                                try {
                                    // Up to 180000 characters, the body is stored whole. Above
                                    // 1000000, its first 180000 characters are stored. In between,
                                    // it is stored whole only if its bytes in the default charset
                                    // fit in 1048576; otherwise a single space is stored. Example:
                                    // 500000 ASCII characters are 500000 bytes and are stored
                                    // whole; 400000 three-byte characters are 1200000 bytes and
                                    // are stored as a space.
                                    int len = body.length();
                                    if (len > 180000) {
                                        if (len > 1000000) {
                                            storedBody = body.substring(0, 180000);
                                        } else if (body.getBytes().length <= 1024 * 1024) {
                                            storedBody = body;
                                        }
                                    } else {
                                        storedBody = body;
                                    }
                                } catch (Exception e) {

                                }

                                // updateEmailFields writes the body and snippet for the row
                                // identified by this id and folder. The id then goes into
                                // fetchedBodyIds, so later runs skip it.
                                EmailDbHelper.getInstance().updateEmailFields(uid, folderName, storedBody, snippet);

                                // add to fetchedBodyIds
                                fetchedBodyIds.add(uid);

                                DebugLog.log("FetchBodyThread updateBodyEmail", uid, snippet);
                            }
                        }
                    }
                }

                // onSuccess is also called when the loop ended early because running was cleared.
                if (callback != null) {
                    callback.onSuccess("Ok");
                }
                running = false;
            } catch (Exception e) {
                running = false;

                // Handle all errors
                if (callback != null) {
                    callback.onStatus(e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the body fetching thread and forgets which bodies were already fetched
     */
    public void resetFetchState() {
        // Only the flag is cleared. The thread is not interrupted and may finish its current
        // message, but once it reaches its running check it writes nothing more. Emptying
        // fetchedBodyIds afterwards makes the next thread load bodies again, even those an earlier
        // run stored.
        if (fetchThread != null) {
            fetchThread.running = false;
            fetchThread = null;
        }

        // reset body ids
        fetchedBodyIds.clear();
    }

    /**
     * Emits whether the store exists and is connected. It never emits an error.
     */
    public void checkConnection(SingleEmitter<Boolean> emitter) {

        Boolean result = isStoreConnected();
        emitter.onSuccess(result);
    }

    /**
     * Gives the same result as checkConnection.
     */
    public void reportConnectedState(SingleEmitter<Boolean> emitter) {

        Boolean result = isStoreConnected();
        emitter.onSuccess(result);
    }
}
