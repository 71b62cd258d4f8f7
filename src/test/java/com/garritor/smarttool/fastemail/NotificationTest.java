/*
 * Each test starts a server holding one old mail and a Spam folder that IMAPS LIST marks as \Junk,
 * signs in, and waits until that mail is in the local database so that only later deliveries count
 * as new. check() runs the app's new-mail check by hand the way the system would: it takes the
 * single pending job, calls onStartJob on its service, runs the service intent that job started,
 * then waits for notifications. stored() reads the local database, and the tests fire notification
 * action PendingIntents and compare server flags, folders and local rows.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.compose.ReplyActivity;

import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.mail.api.SharedJavaMailApi;

import io.paperdb.Paper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import javax.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scheduled new-mail check, its notification and the notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final String ME = "alice@mail.test";
    private MailServer server;
    /**
     * Robolectric's application, whose shadows expose started services and posted notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = MailServer.start();
        server.addUser(ME, "secret1");
        // Stored during sign-in, so it is never reported as new mail.
        server.deliver(ME, "bob@mail.test", "Hello Alice", "Seen at sign-in");
        server.createFolder(ME, "Spam");
        // Set before sign-in so that the LIST reply marks Spam as \Junk when the app first reads
        // the folders.
        MailServer.SPECIAL_USE.put("Spam", "\\Junk");
        SignInSteps.signInManually(AppRunner.launch(1000), server, ME, "secret1");
        AppRunner.follow(1500);
        AppRunner.waitFor("inbox stored", 20000, () -> stored("Hello Alice") != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the check as the system does: the job the app scheduled starts the intent service. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Notification> check(long settleMillis, int expected) throws Exception {
        // As on a device, the check comes a while after the app last used the inbox: an open
        // folder asks the server for new mail only after a second without commands.
        AppRunner.idle(1500);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly one scheduled job is required; none or more fail here.
        assertEquals(1, jobs.size());
        // The job service class is taken from the JobInfo, so the test does not depend on its
        // name.
        Class job = Class.forName(jobs.get(0).getService().getClassName());
        ((JobService) Robolectric.buildService(job).create().get()).onStartJob(null);
        Intent started = shadowOf(app).getNextStartedService();
        // The intent the job started is run with flags 0 and start id 1.
        Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                .create().startCommand(0, 1);
        AppRunner.idle(settleMillis);
        // With expected 0 this passes at once, so the settle time alone decides how long the app
        // gets to post.
        AppRunner.waitFor(expected + " notifications", 20000, () -> posted().size() >= expected);
        return posted();
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Email stored(String subject) {
        Account account = AccountManager.getCurrentAccount();
        // The database call reports through an emitter, so it is wrapped in a Single, run on the
        // io scheduler and awaited with blockingGet.
        List<Email> inbox = Single.<List<Email>>create(e -> EmailDbHelper.getInstance()
                .getEmailsInFolder(account.getAccountEmail(), account.getFolderNameInbox(), e))
                .subscribeOn(Schedulers.io()).blockingGet();
        // Returns the first stored mail with that subject, or null when none is stored yet.
        for (Email email : inbox) if (subject.equals(email.subject)) return email;
        return null;
    }

    @Test
    public void newMailIsNotifiedOnceAndReadActionMarksItRead() throws Exception {
        server.deliver(ME, "carol@mail.test", "Lunch today?", "At noon");
        List<Notification> shown = check(3000, 1);
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("carol@mail.test"));
        assertEquals("Lunch today?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A second check with no new mail still shows one notification: an already notified mail
        // is not posted twice.
        assertEquals(1, check(3000, 1).size());

        // actions[0] is the read action: it must set SEEN on the server, clear isUnRead locally
        // and remove the notification.
        n.actions[0].actionIntent.send();
        AppRunner.follow(1500);
        AppRunner.waitFor("read on server", 20000, () -> server.inboxFlags(ME, "Lunch today?").contains(Flags.Flag.SEEN));
        assertFalse(stored("Lunch today?").isUnRead);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void spamActionMovesToSpamAndReplyOpensReply() throws Exception {
        server.deliver(ME, "carol@mail.test", "Cheap pills", "Buy");
        server.deliver(ME, "dave@mail.test", "Minutes", "Notes");
        List<Notification> shown = check(3000, 2);
        Notification spam = null, minutes = null;
        for (Notification n : shown) {
            if ("Cheap pills".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) spam = n; else minutes = n;
        }
        // actions[2] is the spam action: the mail must land in Spam and leave INBOX, which
        // inboxFlags shows by returning null.
        spam.actions[2].actionIntent.send();
        AppRunner.follow(1500);
        AppRunner.waitFor("moved to Spam", 20000, () -> server.messages(ME, "Spam").size() == 1);
        assertEquals("Cheap pills", server.messages(ME, "Spam").get(0).getMimeMessage().getSubject());
        assertEquals(null, server.inboxFlags(ME, "Cheap pills"));

        // actions[1] opens a reply prefilled with Re: and the sender as recipient.
        minutes.actions[1].actionIntent.send();
        ReplyActivity reply = (ReplyActivity) AppRunner.follow(1000);
        assertEquals("Re: Minutes", reply.edtSubject.getText().toString());
        assertEquals("dave@mail.test", reply.inputToMailsView.getListContact().get(0).email);
        assertTrue(posted().isEmpty());
        // The reply quotes the original's text.
        reply.editor.setText("Fine");
        shadowOf(reply).clickMenuItem(R.id.action_send);
        AppRunner.follow(500);
        // Four mails in all: Hello Alice, Minutes, Cheap pills now in Spam, and the reply sent
        // through SMTP.
        assertTrue("reply sent", server.waitForMail(20000, 4));
        String sent = ComposeSteps.sentWithSubject(server, "Re: Minutes");
        assertTrue(sent, sent.contains("Notes"));
    }

    @Test
    public void offOrDoNotDisturbHoldTheNotificationSoundOffPostsItSilently() throws Exception {
        server.deliver(ME, "carol@mail.test", "Quiet please", "Later");
        Paper.book().write("KEY_ENABLE_NOTIFICATION", false);
        // Notifications switched off, so nothing may be posted within the five seconds of
        // settling.
        assertEquals(0, check(5000, 0).size());
        Paper.book().write("KEY_ENABLE_NOTIFICATION", true);
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        Paper.book().write("KEY_ENABLE_DISTURB", true);
        // Minute values wrap at 1440, and adding 1380 means 60 minutes earlier, so the quiet
        // window runs from an hour before now to an hour after. At 10:30 (630) it gives 570 to
        // 690; at 00:10 (10) it gives 1390 to 70, crossing midnight.
        Paper.book().write("KEY_TIME_FROM", (minutes + 1380) % 1440);
        Paper.book().write("KEY_TIME_TO", (minutes + 60) % 1440);
        assertEquals(0, check(5000, 0).size());
        Paper.book().write("KEY_ENABLE_DISTURB", false);
        Paper.book().write("KEY_ENABLE_SOUND", false);
        // As when the job runs with no session open: the check signs in first.
        SharedJavaMailApi.getInstance().closeStore();
        AppRunner.waitFor("session closed", 10000, () -> !SharedJavaMailApi.getInstance().isStoreConnected());
        List<Notification> shown = check(3000, 1);
        assertEquals(1, shown.size());
        // With sound off, the notification's channel must have no sound set.
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel(shown.get(0).getChannelId()).getSound());
    }
}
