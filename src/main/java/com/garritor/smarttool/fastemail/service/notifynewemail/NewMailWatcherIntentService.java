/*
 * Runs one mail check on the IntentService worker thread. startNewMailCheck either signs in first
 * or reads the inbox's newest page on an io thread, and fills in the bodies of new unread mails.
 * The page then goes on the main thread to notifyNewEmails. It filters out stored ids and ids in
 * the Paper map, posts notifications, saves what it posted and sets the badge. Due snoozed mails
 * take the same path with snoozed set.
 */
package com.garritor.smarttool.fastemail.service.notifynewemail;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;
import com.garritor.smarttool.fastemail.ui.notification.NotificationActionReplyActivity;

import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.util.MailUtils;
import app.notification.NewMailCallback;
import app.notification.NotificationIntents;
import app.notification.SyncCallback;
import app.util.DebugLog;

import com.sun.mail.imap.IMAPMessage;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Checks the current account's inbox on the server and posts one notification per unread mail
 * not notified before, with read, reply and report-spam actions. It honours the notification,
 * sound and do-not-disturb settings. Notified ids are kept in "key_list_push_id", which
 * MailUtils.cancelNotification reads.
 */
public class NewMailWatcherIntentService extends IntentService {

    /**
     * There are two channel ids because on Android 8 and later a channel keeps the sound it was
     * created with. Changing the sound setting therefore switches channels rather than editing
     * one.
     */
    public static final String CHANNEL_SOUND = "new_mail";
    public static final String CHANNEL_SILENT = "new_mail_silent";
    /** How many of the newest inbox mails are looked at. */
    public static final int PAGE_SIZE = 20;

    public NewMailWatcherIntentService() {
        super("NewMailWatcherIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Account account = AccountManager.getCurrentAccount();
        // isNotificationEnabled is checked again in notifyNewEmails, which the snoozed path also
        // reaches.
        if (AccountManager.isAccountEmpty(account) || !MailUtils.isNotificationEnabled()) {
            return;
        }
        startNewMailCheck(this, account, false);
    }

    /**
     * Reads the inbox when the session is connected. Otherwise, unless this is already the retry
     * (refresh), it signs in first and NewMailCallback calls this again with refresh set; the
     * session opened for the check is then closed by SyncCallback.
     */
    public static void startNewMailCheck(NewMailWatcherIntentService service, Account account, boolean refresh) {
        JavaMailApi api = SharedJavaMailApi.getInstance();
        if (!api.isStoreConnected()) {
            // refresh true means sign-in was already tried once, so a store that is still
            // disconnected ends the check instead of signing in again and again.
            if (!refresh) {
                AccountManager.signIn(account, new NewMailCallback(service));
            }
            return;
        }
        Context context = service.getApplicationContext();
        // One callback, built with refresh, serves both the success and the error outcome of the
        // page read below.
        SyncCallback syncCallback = new SyncCallback(service, refresh);
        // Mails already stored (listed in the app or notified before) are not new.
        List<String> storedIds = new ArrayList<>();
        Observable.<List<Email>>create(emitter -> {
                    // getOutboxEmails is queried with the inbox folder name, so storedIds gets the
                    // ids of this account's stored rows in that folder.
                    for (Email stored : EmailDbHelper.getInstance().database.emailDao()
                            .getOutboxEmails(account.getAccountEmail(), account.getFolderNameInbox())) {
                        storedIds.add(stored.emailId);
                    }
                    // getEmailPage is handed the emitter, so the page of up to PAGE_SIZE mails
                    // from position 0, or an error, flows into map and then to subscribe.
                    api.getEmailPage(account.getFolderNameInbox(), 0, PAGE_SIZE, account, emitter);
                })
                .map(emails -> readNewBodies(api, emails, storedIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emails -> {
                    // Runs on the main thread because of observeOn.
                    notifyNewEmails(context, emails, storedIds, false);
                    syncCallback.onSuccess("");
                }, error -> JavaMailApi.sendErrorMessage(syncCallback, error));
        // Snoozed mails that are due come back to the inbox and are announced again.
        MailUtils.pickSnoozedEmailsToNotify(account, dueEmails -> {
            // An empty due list posts nothing. Due mails are passed with an empty stored-id list,
            // so none of them is skipped as stored.
            if (!dueEmails.isEmpty()) {
                notifyNewEmails(context, dueEmails, new ArrayList<>(), true);
            }
        });
    }

    /**
     * Reads the body of each unread mail not stored yet while the session is open, so the saved
     * row, the detail screen and the notification's reply have the original's text.
     */
    public static List<Email> readNewBodies(JavaMailApi api, List<Email> emails, List<String> storedIds) {
        for (Email email : emails) {
            // Only a mail whose IMAP message sits in api.messageCache under its id gets a body;
            // the rest keep what the page gave them.
            IMAPMessage message = api.messageCache.get(email.emailId);
            // Only unread mails that are not stored are read, the same ones notifyNewEmails will
            // post and save. This runs inside map, on the io thread, so the network reads stay off
            // the main thread.
            if (email.isUnRead && message != null && !storedIds.contains(email.emailId)) {
                email.body = MailUtils.getTextFromPart(message);
            }
        }
        return emails;
    }

    /**
     * True inside the do-not-disturb period, which may run over midnight (e.g. 22:00 to 07:00).
     */
    public static boolean isInDisturbTime() {
        if (!MailUtils.isDisturbEnabled()) return false;
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, 0 to 1439, compared with from and to as minute counts.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = MailUtils.getTimeFrom();
        int to = MailUtils.getTimeTo();
        // Same-day window: from 540 and to 1020 (09:00 to 17:00) cover minutes 540 to 1019. Equal
        // from and to give an empty window, so the check never reports do-not-disturb.
        if (from <= to) {
            return minutes >= from && minutes < to;
        }
        // Window over midnight: with from 1320 and to 420, 23:30 is 1410 >= 1320 and 06:00 is 360
        // < 420, so both are inside, while 12:00 is 720 and lies outside.
        return minutes >= from || minutes < to;
    }

    /**
     * Posts the unread mails that are neither stored nor notified yet, saves them so the detail
     * screen can open them, and sets the launcher badge to the number of unread mails seen. Snoozed mails
     * that are due are saved and posted whether read or not, and leave the badge alone.
     */
    public static void notifyNewEmails(Context context, List<Email> emails, List<String> storedIds, boolean snoozed) {
        // Maps each mail id to its posted notification id; when the key is missing, an empty map
        // is used.
        HashMap<String, Integer> pushIds = Paper.book().read("key_list_push_id", new HashMap<String, Integer>());
        if (snoozed) {
            // Snoozed mails are saved and taken out of the map before the settings check, so they
            // are saved even when nothing gets posted.
            EmailDbHelper.getInstance().saveEmails(emails,
                    saved -> DebugLog.log("NewMailWatcherIntentService unsnoozed", saved.size()));
            for (Email email : emails) {
                pushIds.remove(email.emailId);
            }
        }
        // Returning here also skips the write of pushIds below.
        if (!MailUtils.isNotificationEnabled() || isInDisturbTime()) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        boolean sound = MailUtils.isSoundEnabled();
        String channelId = sound ? CHANNEL_SOUND : CHANNEL_SILENT;
        // Creating a channel that already exists only updates its name. Importance and sound stay
        // as first created, which is why the silent case uses its own id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(sound ? R.string.g_notify_channel : R.string.g_notify_channel_silent),
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            if (!sound) {
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
        // Counts every unread mail on the page that has an id, including ones already stored or
        // notified; only new ones are posted. For example, 20 mails with 5 unread, 3 of them
        // stored, give a badge of 5 and 2 notifications.
        int unread = 0;
        List<Email> notified = new ArrayList<>();
        for (Email email : emails) {
            // Snoozed mails count whether read or not. A mail without an id is skipped, because
            // the id keys both the notification and the map.
            if ((!email.isUnRead && !snoozed) || TextUtils.isEmpty(email.emailId)) continue;
            unread++;
            if (pushIds.containsKey(email.emailId) || storedIds.contains(email.emailId)) continue;
            // Masking the sign bit gives a non-negative id that is the same for the same mail id,
            // so posting again replaces the earlier notification.
            int notificationId = email.emailId.hashCode() & 0x7fffffff;
            String from = TextUtils.isEmpty(email.fromName) ? email.fromAddress : email.fromName;
            String subject = TextUtils.isEmpty(email.subject)
                    ? context.getString(R.string.g_notify_no_subject) : email.subject;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.g_ic_notification)
                    .setContentTitle(from)
                    .setContentText(subject)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(
                            TextUtils.isEmpty(email.snippet) ? subject : subject + "\n" + email.snippet))
                    .setAutoCancel(true)
                    .setContentIntent(buildOpenIntent(context, email, notificationId))
                    .addAction(0, context.getString(R.string.g_notify_action_read),
                            NotificationIntents.buildActionPendingIntent(context, 1, email, notificationId))
                    .addAction(0, context.getString(R.string.g_notify_action_reply),
                            buildReplyIntent(context, email, notificationId))
                    .addAction(0, context.getString(R.string.g_notify_action_spam),
                            NotificationIntents.buildActionPendingIntent(context, 4, email, notificationId));
            // On Android 8 and later the channel decides the sound; setDefaults covers older
            // versions.
            if (sound) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            } else {
                builder.setNotificationSilent();
            }
            manager.notify(notificationId, builder.build());
            // Recorded at once, so the next check skips this mail even if it is not saved yet.
            pushIds.put(email.emailId, notificationId);
            notified.add(email);
        }
        // Only the newly posted mails are saved here; snoozed ones were already saved at the top.
        if (!notified.isEmpty() && !snoozed) {
            EmailDbHelper.getInstance().saveEmails(notified,
                    saved -> DebugLog.log("NewMailWatcherIntentService saved", saved.size()));
        }
        // Written even when nothing was posted, which keeps the removals made for snoozed mails.
        Paper.book().write("key_list_push_id", pushIds);
        if (!snoozed) {
            // A count of 0 removes the badge.
            ShortcutBadger.applyCount(context, unread);
        }
        DebugLog.log("NewMailWatcherIntentService notifyNewEmails unread", unread);
    }

    /**
     * Opens the mail in the detail screen, which resets the badge and goes to the main screen on
     * Back.
     */
    public static PendingIntent buildOpenIntent(Context context, Email email, int notificationId) {
        Intent intent = new Intent(context, MailDetailActivity.class);
        // NEW_TASK is required to start an activity from outside one. CLEAR_TOP reuses an open
        // detail screen by closing the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_START_FROM_NOTIFICATION", true);
        intent.putExtra("LIST_MAILS_ID", new ArrayList<>(Collections.singletonList(email.emailId)));
        intent.putExtra("pass_email_folder_name", email.folderName);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.emailId);
        // The request code is the notification id, so each mail gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras when the mail is posted again, and
        // FLAG_IMMUTABLE stops the extras being changed by the sender.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the reply screen for the mail; the screen cancels the notification.
     */
    public static PendingIntent buildReplyIntent(Context context, Email email, int notificationId) {
        Intent intent = new Intent(context, NotificationActionReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The whole Email object goes into the extra, which requires it to be Serializable or
        // Parcelable.
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email);
        intent.putExtra("EXTRA_KEY_NOTIFICATION_ID", notificationId);
        // The request code differs from the open intent's; for example, notification id 7 gives
        // 72.
        return PendingIntent.getActivity(context, notificationId * 10 + 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
