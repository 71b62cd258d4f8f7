/*
 * Shows a pageable set of emails whose ids and folder come from the launching intent. At most 20
 * are loaded from EmailDbHelper, and one MailDetailFragment per email is kept in fragments at the
 * same index as in emails, backing the DetailPagerAdapter. currentEmail is the page in focus; it
 * drives the menu icons and visibility, the reply bar, notification cancelling and marking as
 * read. Menu actions go through EmailActionHelper, where actions that take an email out remove
 * both list entries at one index and later put a saved copy back. While online, emails with no
 * body are fetched by a thread held on the shared JavaMailApi.
 */
package com.garritor.smarttool.fastemail.ui.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.compose.ForwardActivity;
import com.garritor.smarttool.fastemail.ui.compose.ReplyActivity;
import com.garritor.smarttool.fastemail.ui.detail.contact.DetailContactActivity;
import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.util.DebugLog;
import app.mail.client.core.utils.AvatarHelper;
import app.mail.data.MailCallback;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.api.MaskMessageObserver;
import app.email.dao.EmailDbHelper;
import app.mail.adapter.BaseActivity;
import app.mail.adapter.MailViewMode;
import ui.detail.listener.BackPressClickListener;
import ui.detail.listener.DetailPageChangeListener;
import ui.detail.listener.FinishActivityRunnable;
import ui.detail.attach.DetailPagerAdapter;
import ui.customview.base.SnackbarUtils;
import app.main.Utils;
import app.ui.main.actionmode.EmailActionHelper;
import app.mail.util.MailUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MailDetailActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.llBottom)
    public CardView replyBar;
    @BindView(R.id.fab_reply_all)
    public Button fabReplyAll;

    /**
     * Set from the EXTRA_START_FROM_NOTIFICATION extra on every load; onBackPressed reads it
     * together with isTaskRoot.
     */
    public boolean startedFromNotification = false;

    public Email currentEmail;
    /**
     * Loaded emails, where index i matches fragments index i. Null until the database callback
     * runs and again after back press, which makes later list edits return early.
     */
    public List<Email> emails;

    /**
     * The same list object the adapter uses. rebuildFragments clears and refills it, then assigns
     * it back to the adapter.
     */
    public ArrayList<MailDetailFragment> fragments = new ArrayList<>();
    /**
     * Whenever it is non-null, onConnected and onDisconnected cast it to MailDetailFragment, so it
     * must hold one.
     */
    public DetailFragmentCallback detailCallback;
    public DetailPagerAdapter pagerAdapter;

    /**
     * Filled by position in onCreateOptionsMenu and null before the menu exists, which is why
     * every menu update null-checks them.
     */
    public MenuItem deleteMenuItem, unlikeMenuItem, flagMenuItem, moveMenuItem, replyMenuItem, snoozeMenuItem, unsnoozeMenuItem;

    public interface DetailFragmentCallback {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        ButterKnife.bind(this);

        // toolbar
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar back arrow is handled by a listener object that holds this activity.
        mToolbar.setNavigationOnClickListener(new BackPressClickListener(this));

        // A fresh list is given to the adapter; the pager stays empty until rebuildFragments fills
        // this list.
        fragments = new ArrayList<>();
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // 10dp converted to pixels for the gap between pages; at a density of 2.0 this is 20px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        mViewPager.setPageMargin(px);
        mViewPager.setPageMarginDrawable(R.color.gray_light_div);
        mViewPager.addOnPageChangeListener(new DetailPageChangeListener(this));

        // Loading is asynchronous, so fragments and currentEmail are set later, inside the
        // database callback.
        loadEmailsFromIntent(getIntent());

        // Opening from a notification resets the launcher badge count to 0.
        if (getIntent().getBooleanExtra("EXTRA_START_FROM_NOTIFICATION", false)) {
            ShortcutBadger.applyCount(this, 0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored, because loadEmailsFromIntent reads its extras without a null
        // check.
        if (intent == null) return;
        loadEmailsFromIntent(intent);

        if (intent.getBooleanExtra("EXTRA_START_FROM_NOTIFICATION", false)) {
            ShortcutBadger.applyCount(this, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_mail_menu, menu);
        // Items are taken by position in detail_mail_menu, from 7 down to 1, and position 0 is not
        // kept. Reordering the menu resource changes which item each field holds.
        moveMenuItem = menu.getItem(7);
        flagMenuItem = menu.getItem(6);
        unlikeMenuItem = menu.getItem(5);
        deleteMenuItem = menu.getItem(4);
        replyMenuItem = menu.getItem(3);

        // snoozemail
        snoozeMenuItem = menu.getItem(2);
        unsnoozeMenuItem = menu.getItem(1);

        // The menu may appear before or after the emails load; with no current email this returns
        // early and leaves the inflated defaults.
        updateMenuState();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedJavaMailApi.getInstance();
        // Any running text task is cancelled with interruption when the activity is destroyed.
        AsyncTask<Void, Integer, String> task = JavaMailApi.textTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    public static void refreshFlagAndUnlikeIcons(MailDetailActivity activity) {
        activity.updateFlagAndUnlikeIcons();
    }

    /**
     * Adds the fragment and the email at the same index so the two lists stay aligned. The index
     * must lie between 0 and the list size, and nothing happens once back press has nulled either
     * list.
     */
    public static void insertFragmentAt(MailDetailActivity activity, int index, Email email) {
        ArrayList<MailDetailFragment> frgs = activity.fragments;
        if (frgs == null || activity.emails == null)
            return;
        MailDetailFragment fragment = new MailDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("curr_mail", email.emailId);
        bundle.putString("curr_mail_folder", email.folderName);
        fragment.setArguments(bundle);
        frgs.add(index, fragment);
        activity.emails.add(index, email);
        // Refreshing the pager also re-selects currentEmail from the page the pager now shows.
        activity.refreshAfterChange();
    }

    public static void dismissSnackbar(MailDetailActivity activity) {
        Snackbar snack = SnackbarUtils.snackbar;
        // Only a snackbar that is currently showing is dismissed, and then the shared reference is
        // cleared.
        if (snack != null && snack.isShown()) {
            SnackbarUtils.snackbar.dismiss();
            SnackbarUtils.snackbar = null;
        }
    }

    /**
     * The first matching case wins. No email hides everything, outbox shows only move, sent hides
     * only unlike, a snoozed email shows only unsnooze, and any other email shows all actions,
     * adding snooze for inbox.
     */
    public void updateMenuVisibility() {

        //snoozemail, ẩn tất cả nếu dùng chung
        AvatarHelper.setVisible(false, snoozeMenuItem, unsnoozeMenuItem);

        if (currentEmail == null) {
            if (unlikeMenuItem != null)
                unlikeMenuItem.setVisible(false);
            if (flagMenuItem != null)
                flagMenuItem.setVisible(false);
            if (deleteMenuItem != null)
                deleteMenuItem.setVisible(false);
            if (moveMenuItem != null)
                moveMenuItem.setVisible(false);
            if (replyMenuItem != null)
                replyMenuItem.setVisible(false);
            return;
        }

        //Nếu là outbox thì chỉ hiện Move to
        if (currentEmail.isOutbox()) {
            if (unlikeMenuItem != null)
                unlikeMenuItem.setVisible(false);
            if (flagMenuItem != null)
                flagMenuItem.setVisible(false);
            if (deleteMenuItem != null)
                deleteMenuItem.setVisible(false);
            if (moveMenuItem != null)
                moveMenuItem.setVisible(true);
            if (replyMenuItem != null)
                replyMenuItem.setVisible(false);
            return;
        }

        //Nếu là sent thì ẩn Unlike
        if (currentEmail.isSent()) {
            if (unlikeMenuItem != null)
                unlikeMenuItem.setVisible(false);
            if (flagMenuItem != null)
                flagMenuItem.setVisible(true);
            if (deleteMenuItem != null)
                deleteMenuItem.setVisible(true);
            if (moveMenuItem != null)
                moveMenuItem.setVisible(true);
            if (replyMenuItem != null)
                replyMenuItem.setVisible(true);
            return;
        }

        //Các trường hợp còn lại hiện tất cả , ngoại trừ snooze
        AvatarHelper.setVisible(true, unlikeMenuItem, flagMenuItem, deleteMenuItem, moveMenuItem, replyMenuItem);

        //Snoozemail
        if (currentEmail.isSnoozed()) {
            // This overrides the show-all call above, so a snoozed email offers unsnooze alone.
            AvatarHelper.setVisible(false, unlikeMenuItem, flagMenuItem, replyMenuItem, snoozeMenuItem, moveMenuItem, deleteMenuItem);
            AvatarHelper.setVisible(true, unsnoozeMenuItem);
        } else {
            // Emails that are neither snoozed nor in the inbox keep both snooze items hidden from
            // the first call.
            if (currentEmail.isInbox()) {
                AvatarHelper.setVisible(true, snoozeMenuItem);
                AvatarHelper.setVisible(false, unsnoozeMenuItem);
            }
        }
    }

    /**
     * Reads LIST_MAILS_ID and pass_email_folder_name, loads those emails, rebuilds the pages and
     * then selects PASS_EMAIL_ID_IN_REALM. The intent must not be null, because getExtras is
     * called on it directly.
     */
    public void loadEmailsFromIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("EXTRA_START_FROM_NOTIFICATION", false)) {
            this.startedFromNotification = true;
        } else {
            this.startedFromNotification = false;
        }

        List<String> mails = new ArrayList<>();
        List<String> tmps = new ArrayList<>();
        String folderName = "";
        if (intent.getExtras() != null) {
            tmps = (List<String>) intent.getExtras().getSerializable("LIST_MAILS_ID");
            folderName = intent.getExtras().getString("pass_email_folder_name");
        }

        // With a missing or empty id list, the emails, fragments and current selection stay as
        // they were.
        if (tmps == null || tmps.size() == 0)
            return;

        // at most the first 20 mails are loaded
        if (tmps.size() > 20) {
            // For example, 35 ids load only the ids at positions 0 to 19.
            for (int i = 0; i < 20; i++) {
                mails.add(tmps.get(i));
            }
        } else {
            mails.addAll(tmps);
        }

        // Fragments are rebuilt before selecting, because showEmail moves the pager to the
        // selected email's index, which must already exist as a page.
        EmailDbHelper.getInstance().getEmailsByIds(mails, folderName,
                emails -> {
                    this.emails = emails;

                    rebuildFragments();
                    String selectEmailId = intent.getStringExtra("PASS_EMAIL_ID_IN_REALM");
                    selectEmailById(selectEmailId);

                    this.updateMenuState();
                    Utils.dismissProgress();

                    // While online, missing bodies are fetched as soon as the emails are in place.
                    if (Utils.isNetworkAvailable()) {
                        onConnected();
                    }
                });

    }

    /**
     * Tries equals first, then compares emailId, so a copy such as the one performAction makes
     * still finds its slot. Returns -1 when nothing matches; with emails null it also finishes the
     * activity.
     */
    public int indexOfEmail(Email email) {
        if (this.emails == null) {
            finish();
            return -1;
        }
        int index = this.emails.indexOf(email);
        if (index < 0) {
            for (int i = 0; i < this.emails.size(); i++) {
                Email ee = this.emails.get(i);
                if (ee.emailId.equals(email.emailId)) {
                    return i;
                }
            }
            return index;
        }
        return index;
    }

    /**
     * The unread flag is cleared in memory at once. For emails outside the outbox, two io-thread
     * jobs then follow: a flag update through JavaMailApi and MailUtils.maskEmail, each delivering
     * its result on the main thread.
     */
    public void markEmailAsRead(Email email) {
        email.isUnRead = false;
        if (email.isOutbox()) return;
        MailCallback<Email> emailUpdateCallback = new MailCallback<Email>() {
            @Override
            public void onSuccess(Email data) {
            }
        };
        MailCallback<Email> emailReadCallback = new MailCallback<Email>() {
            @Override
            public void onSuccess(Email data) {
            }
        };
        JavaMailApi mailApi = SharedJavaMailApi.getInstance();
        // The emitter is passed to updateEmailFlags, and MaskMessageObserver receives what it
        // emits.
        Observable.<Boolean>create(emitter -> mailApi.updateEmailFlags(email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaskMessageObserver(mailApi, emailReadCallback, email));
        Single.<Boolean>create(emitter -> MailUtils.maskEmail(email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> MailUtils.onMaskEmailSuccess(emailUpdateCallback, email, (Boolean) result),
                        error -> MailUtils.onMaskEmailError(emailUpdateCallback, email, error));
    }

    public void refreshAfterChange() {
        // The adapter is notified first so getCount reflects the current fragments list.
        this.pagerAdapter.notifyDataSetChanged();
        boolean emptyLists = this.pagerAdapter.getCount() == 0;
        if (!emptyLists) {
            // Re-selects the email under the pager's current page; with a count of 0, currentEmail
            // keeps its old value.
            this.selectEmailAt(this.mViewPager.getCurrentItem());
            String subject = this.currentEmail.subject;
            this.updateFlagAndUnlikeIcons();
        }
    }

    /**
     * Action codes come from onOptionsItemSelected: 1 unread, 2 move, 3 flag, 4 unlike, 5 delete,
     * 6 snooze, 7 unsnooze.
     */
    public final void performAction(final int action) {
        final int indexOfCurrent = indexOfEmail(currentEmail);
        // The index and copy are taken before the helper runs, because removing the email and
        // refreshing changes currentEmail.
        final Email tmp = new Email(currentEmail);
        // actions that take the mail out of this list
        final List<Integer> handledActions = Arrays.asList(1, 5, 2, 4, 6, 7);
        EmailActionHelper.performActionDefault(MailDetailActivity.this, getSupportFragmentManager(), mViewPager, action, Collections.singletonList(currentEmail), new EmailActionHelper.ActionListener() {
            @Override
            public void onEmailsUpdated(List<Email> updatedEmails) {
                if (handledActions.contains(action)) {
                    // Marking as unread closes the detail screen instead of removing a page.
                    if (action == 1) {
                        MailDetailActivity.this.finish();
                    } else {
                        Email selectedEmail = currentEmail;
                        if (fragments == null || emails == null) {
                            finish();
                        }
                        // The email is looked up again by index so that the fragment and email
                        // removed are at the same position.
                        int index = indexOfEmail(selectedEmail);
                        if (index >= 0 && index < fragments.size()) {
                            fragments.remove(index);
                        }
                        if (index >= 0 && index < emails.size()) {
                            emails.remove(index);
                        }
                        refreshAfterChange();
                        // Once the last email is removed, the activity closes.
                        if (emails == null || emails.size() == 0)
                            finish();
                    }

                } else {
                    refreshFlagAndUnlikeIcons(MailDetailActivity.this);
                }
            }

            @Override
            public void onFinished() {
                if (handledActions.contains(action)) {
                    // The saved copy is reinserted after 500ms at its old index; insertFragmentAt
                    // returns early if back press has nulled the lists.
                    new Handler().postDelayed(() -> {
                        insertFragmentAt(MailDetailActivity.this, indexOfCurrent, tmp);
                    }, 500L);
                }
            }
        });
    }

    public void updateMenuState() {
        // Nothing changes until the flag item, the unlike item and currentEmail all exist.
        if (flagMenuItem == null || currentEmail == null || unlikeMenuItem == null) return;
        // A flagged email gets the orange icon, and a spam email gets the remove-unlike title.
        flagMenuItem.setIcon(currentEmail.isFlagged ? R.drawable.ic_flag_2_orange : R.drawable.ic_flag_2);
        unlikeMenuItem.setTitle(currentEmail.isSpam() ? R.string.action_remove_unlike : R.string.action_unlike);
        updateMenuVisibility();
    }

    public final void startReplyOrForward(int reply) {
        if (currentEmail == null) return;
        Intent intent;
        // Code 3 opens ForwardActivity and any other code opens ReplyActivity. The code itself
        // travels as type_repty_mail.
        if (reply != 3) {
            intent = new Intent(this, ReplyActivity.class);
        } else {
            intent = new Intent(this, ForwardActivity.class);
        }
        intent.putExtra("pass_email_id", currentEmail.emailId);
        intent.putExtra("pass_email_folder_name", currentEmail.folderName);
        intent.putExtra("type_repty_mail", reply);
        intent.putExtra("TYPE_FROM", MailViewMode.MAIL_DETAIL.code);
        // Request code 124; onActivityResult only passes the result to super.
        startActivityForResult(intent, 124);
    }

    /**
     * emailId is used only to cancel the notification, while the pager index comes from
     * currentEmail, so callers must set currentEmail first.
     */
    public void showEmail(final String emailId) {
        updateMenuVisibility();

        //hiển thị nút menu
        updateReplyButtons();

        MailUtils.cancelNotification(this, emailId);
        markEmailAsRead(currentEmail);

        int index = indexOfEmail(currentEmail);
        mViewPager.setCurrentItem(index, false);
    }

    public void showContactInfo(String displayContacts, String emailContacts) {
        final Intent detailContactIntent = new Intent(MailDetailActivity.this, DetailContactActivity.class);
        detailContactIntent.putExtra("display_contacts", displayContacts);
        // email_contacts falls back to the display text when the given address string is null or
        // empty.
        detailContactIntent.putExtra("email_contacts",
                !TextUtils.isEmpty(emailContacts) ? emailContacts : displayContacts);
        startActivity(detailContactIntent);
    }

    @OnClick({R.id.fab_forward, R.id.fab_reply_all, R.id.fab_reply})
    public void onClick(View view) {
        // The three buttons map to codes 3 forward, 2 reply all and 1 reply.
        switch (view.getId()) {
            case R.id.fab_forward:
                startReplyOrForward(3);
                break;
            case R.id.fab_reply_all:
                startReplyOrForward(2);
                break;
            case R.id.fab_reply:
                startReplyOrForward(1);
                break;
        }
    }


    public void selectEmailById(final String id) {
        // If the id is not among the loaded emails, the activity finishes after 500ms; otherwise
        // the match becomes currentEmail and is shown.
        if (this.emails == null || findEmailById(id) == null) {
            new Handler().postDelayed(new FinishActivityRunnable(this), 500L);
        } else {
            currentEmail = findEmailById(id);
            showEmail(currentEmail.emailId);
        }
    }

    public void selectEmailAt(int index) {
        // Indices at or past the end are ignored; the index must not be negative.
        if (this.emails != null && index < this.emails.size())
            this.currentEmail = this.emails.get(index);
    }

    public Email findEmailById(final String id) {
        if (emails == null) return null;
        // A linear scan that skips null entries and returns the first email whose emailId equals
        // id.
        for (Email email : emails)
            if (email != null && email.emailId.equals(id))
                return email;
        return null;
    }

    public final void updateReplyButtons() {
        // The reply bar is shown only when an email is selected and it is not in the outbox.
        boolean show = currentEmail != null && !currentEmail.isOutbox();
        replyBar.setVisibility(show ? View.VISIBLE : View.GONE);
        try {
            // Reply all is enabled at full opacity only for 2 or more recipients; otherwise it is
            // disabled at half opacity.
            if (currentEmail.numberOfReceiveMails() >= 2) {
                fabReplyAll.setEnabled(true);
                fabReplyAll.setAlpha(1f);
            } else {
                fabReplyAll.setEnabled(false);
                fabReplyAll.setAlpha(0.5f);
            }
        } catch (Exception e) {
            // Any exception, including one from a null currentEmail, hides the reply-all button.
            fabReplyAll.setVisibility(View.GONE);
        }
    }

    // region FRAGMENT
    public final void rebuildFragments() {
        // Clearing the existing list, rather than replacing it, keeps the adapter's reference
        // valid; a new list is needed only after back press nulled it.
        if (this.fragments != null) {
            this.fragments.clear();
        } else
            this.fragments = new ArrayList<>();
        if (this.emails != null) {
            for (Email email : this.emails) {
                try {
                    MailDetailFragment fragment = new MailDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("curr_mail", email.emailId);
                    bundle.putString("curr_mail_folder", email.folderName);
                    fragment.setArguments(bundle);
                    this.fragments.add(fragment);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        // Assigned again so the adapter points to the list the activity now holds.
        this.pagerAdapter.fragments = this.fragments;
        this.pagerAdapter.notifyDataSetChanged();
    }
    //endregion FRAGMENT

    public final void updateFlagAndUnlikeIcons() {
        // The same icon and title rules as updateMenuState, without touching visibility;
        // currentEmail must be non-null here.
        if (flagMenuItem == null || unlikeMenuItem == null) return;
        flagMenuItem.setIcon(currentEmail.isFlagged ? R.drawable.ic_flag_2_orange : R.drawable.ic_flag_2);
        unlikeMenuItem.setTitle(currentEmail.isSpam() ? R.string.action_remove_unlike : R.string.action_unlike);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification with nothing below it in the task, MainActivity is started
        // first so that going back leads to the main screen.
        if (this.startedFromNotification && this.isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        super.onBackPressed();
        // Nulling the lists makes later callbacks that edit them return early.
        this.emails = null;
        this.fragments = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No action runs while no email is selected.
        if (currentEmail == null) return super.onOptionsItemSelected(item);
        if (id == R.id.action_delete) {
            this.performAction(5);
            return true;
        } else if (id == R.id.action_move) {
            this.performAction(2);
            return true;
        } else if (id == R.id.action_unlike) {
            this.performAction(4);
            return true;
        } else if (id == R.id.action_flag) {
            this.performAction(3);
            return true;
        } else if (id == R.id.action_unread) {
            this.performAction(1);
            return true;
        } else if (id == R.id.action_snoozed) {
            //snoozemail
            this.performAction(6);
            return true;
        } else if (id == R.id.action_unsnooze) {
            //snoozemail
            this.performAction(7);
            return true;
        }

        else if (id == R.id.action_create_event) {
            // Pre-fills a calendar event with the subject and snippet; if the activity cannot
            // start, a generic error toast is shown instead.
            try {
                final Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, currentEmail.subject);
                intent.putExtra(CalendarContract.Events.ALL_DAY, false);
                intent.putExtra(CalendarContract.Events.DESCRIPTION, currentEmail.snippet);
                startActivity(intent);
            } catch (Exception e) {
                Utils.showToast(R.string.msg_error_common);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected() {
        // Switches the callback fragment to its loading state when one is set.
        if(detailCallback != null)
            ((MailDetailFragment)detailCallback).updateLoadingState(true);

        if(this.emails != null && currentEmail != null
                && !TextUtils.isEmpty(currentEmail.folderName)) {

                List<String> needSyncs = new ArrayList<>();
                String folder = currentEmail.folderName;
                for (Email email : emails) {
                    // Collects every loaded email whose body is null or empty; all of them are
                    // fetched from currentEmail's folder.
                    if(email.body == null || email.body.equals("")) {
                        needSyncs.add(email.emailId);
                    }
                }
                JavaMailApi mailApi = SharedJavaMailApi.getInstance();
                if (!Utils.isNetworkAvailable()) {
                    DebugLog.log(new Object[]{"JavaMailApi getBodyForMails", "no internet"});
                } else if (needSyncs.size() != 0) {
                    // stop the previous loader before starting a new one
                    JavaMailApi.FetchBodyThread loader = mailApi.fetchThread;
                    if (loader != null) {
                        // The old thread is told to stop by clearing its running flag and is not
                        // waited for before the new one starts.
                        loader.running = false;
                        mailApi.fetchThread = null;
                    }
                    (mailApi.fetchThread = mailApi.new FetchBodyThread(needSyncs, folder)).start();
                }

        }

        // The pages are refreshed whether or not a fetch started.
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDisconnected() {
        if(detailCallback != null) {
            ((MailDetailFragment)detailCallback).updateLoadingState(false);
            // The pages are refreshed only when a callback fragment is set.
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
        }
    }
}
