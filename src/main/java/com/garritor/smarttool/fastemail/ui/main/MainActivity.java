/*
 * Runs the main mail screen: a drawer with the accounts and the current account's folders, a
 * toolbar, one folder's mail list in frm_container, and a bar that shows sending progress. The
 * activity-scoped AccountViewModel holds the shared state. onCreate observes its account, folder
 * label, folder name, selection map and account list, so a change there redraws the drawer,
 * retitles the toolbar, or starts or ends the selection action mode. switchMailFolder writes the
 * folder name, label and mode into that model and then swaps the fragment to match the folder
 * type. Sign-in and compose are started for a result. onActivityResult and the EventBus sync
 * events, received only between onStart and onStop, show and hide the progress bar.
 */
package com.garritor.smarttool.fastemail.ui.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.service.EmailJobService;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.customview.AccountMailAdapter;
import com.garritor.smarttool.fastemail.ui.customview.DrawerLayoutHorizontalSupport;
import com.garritor.smarttool.fastemail.ui.dialog.ExitAppDialogFragment;
import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;
import com.garritor.smarttool.fastemail.ui.main.customview.MainToolbarView;
import com.garritor.smarttool.fastemail.ui.main.customview.NavigationItemView;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.mail.api.SharedJavaMailApi;
import app.email.dao.AccountManager;
import app.mail.adapter.BaseActivity;
import app.mail.adapter.MailSyncState;
import app.mail.adapter.MailViewMode;
import app.mail.adapter.PagedMailAdapter;
import ui.customview.base.SnackbarUtils;
import app.main.MainDrawerListener;
import app.main.MainSignInCallback;
import app.main.SelectionActionListener;
import app.main.Utils;
import app.ui.main.actionmode.EmailActionHelper;
import app.ui.main.actionmode.MainActionModeCallback;
import app.ui.main.mailfolder.DraftsFragment;
import app.ui.main.mailfolder.InboxFragment;
import app.ui.main.mailfolder.OutboxFragment;
import app.ui.main.mailfolder.SentFragment;
import app.ui.main.mailfolder.SnoozedFragment;
import app.ui.main.mailfolder.SpamFragment;
import app.ui.main.mailfolder.StarredFragment;
import app.ui.main.mailfolder.TrashFragment;
import app.mail.viewmodel.AccountViewModel;
import app.util.DebugLog;
import app.mail.client.core.util.ViewAnimationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for its own toolbar, set in onCreate, and for the action-mode callback
 * built in startEmailActionMode.
 */
public class MainActivity extends BaseActivity implements MainToolbarView.ToolBarListener, MainActionModeCallback.ActionModeListener {

    /**
     * ButterKnife.bind in onCreate fills these view fields, and they are null before that call.
     * Any method that touches them depends on onCreate having run.
     */
    @BindView(R.id.tool_bar) public MainToolbarView toolBar;
    @BindView(R.id.drawer_layout) public DrawerLayoutHorizontalSupport drawerLayout;
    @BindView(R.id.nav_view_content) public MainNavigationView navigationView;
    @BindView(R.id.nav_view) public NavigationView navView;
    @BindView(R.id.llProgress) public View llProgress;
    @BindView(R.id.tvState) public TextView tvState;

    /**
     * Becomes true the first time onAccountChanged handles a valid account. onCreate sets it back
     * to false when no current account email is stored. Being volatile, a read on another thread
     * sees the latest write.
     */
    public volatile boolean accountReady = false;
    /**
     * Non-null while a selection action mode is shown. startEmailActionMode creates a mode only
     * while this is null, and finishActionMode clears it, so at most one mode runs at a time.
     */
    public ActionMode actionMode;
    /**
     * Obtained through ViewModelProvider, so it survives configuration changes. Its mode field
     * holds the folder type of the list on screen.
     */
    public AccountViewModel viewModel;

    /**
     * Hides the sending bar once its slide-down animation ends.
     */
    public static class SlideDownAnimationListener implements Animation.AnimationListener {
        public final MainActivity activity;

        public SlideDownAnimationListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.llProgress.setVisibility(View.GONE);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * Returns null before the first fragment commit, or when frm_container holds something other
     * than a MailFragment, so callers must check the result.
     */
    public final MailFragment getCurrentMailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frm_container);
        if (fragment instanceof MailFragment)
            return (MailFragment) fragment;
        return null;
    }

    public void onNewAccountSignedIn() {
        DebugLog.log("MainActivity handleOnNewAccountSignedIn");
        closeDrawer();
    }

    /**
     * Finishing the mode and then clearing the field lets the next selection start a fresh mode.
     * Calling this with no mode open does nothing.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void showExitDialog() {
        try{
            ExitAppDialogFragment exitAppDialogFragment = new ExitAppDialogFragment();
            // The callback calls the superclass onBackPressed and bypasses this class's override.
            // Confirming exit therefore runs the default back handling instead of opening this
            // dialog again.
            exitAppDialogFragment.exitCallback = () -> super.onBackPressed();
            exitAppDialogFragment.show(getSupportFragmentManager(), "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps the adapter's whole list and redraws it. Nothing happens while the navigation view has
     * no adapter yet.
     */
    public void updateAccountList(List<Account> accounts) {
        AccountMailAdapter adapter = navigationView.accountAdapter;
        if (adapter != null) {
            adapter.accounts = accounts;
            adapter.notifyDataSetChanged();
        }
    }

    public void onAccountChanged(Account account) {
        // When AccountManager judges the account empty, the drawer, the folder and accountReady
        // are all left as they were.
        if (AccountManager.isAccountEmpty(account)) {
            DebugLog.log("MainActivity onAccountChanged : invalid");
            return;
        }

        DebugLog.log("MainActivity onAccountChanged", account.getAccountEmail());
        MainNavigationView nav = navigationView;
        nav.tvFullName.setText(account.getFullName());
        // A null or blank full name hides the name row instead of showing empty text.
        nav.tvFullName.setVisibility(Utils.isNullOrBlank(account.getFullName()) ? View.GONE : View.VISIBLE);
        nav.tvMailAddress.setText(account.getAccountEmail());
        // The extra folder rows are rebuilt from scratch on each call. The old views and their
        // list are dropped before this account's folders are added.
        nav.llFolder.removeAllViews();
        nav.navFolderItems = new ArrayList<>();
        ArrayList<EmailFolder> otherFolders = account.listAnotherFolder;
        if (otherFolders != null && !otherFolders.isEmpty()) {
            // Resolves the theme's selectableItemBackground once, so every row shares the same
            // touch-feedback background resource id.
            TypedValue outValue = new TypedValue();
            nav.getContext().getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            for (EmailFolder folder : account.listAnotherFolder) {
                NavigationItemView itemView = new NavigationItemView(nav.getContext());
                itemView.setTitle(folder.displayName);
                int folderType = folder.folderType;
                // The icons follow the folder types that switchMailFolder uses: 1 inbox, 2 sent, 3
                // spam, 4 drafts, 5 trash, 7 snoozed. Type 6 and any other type get the generic
                // folder icon.
                if (folderType == 3) {
                    itemView.setNavIcon(R.drawable.ic_spam_nav);
                } else if (folderType == 2) {
                    itemView.setNavIcon(R.drawable.ic_sent);
                } else if (folderType == 4) {
                    itemView.setNavIcon(R.drawable.ic_drafts);
                } else if (folderType == 5) {
                    itemView.setNavIcon(R.drawable.ic_trash);
                } else if (folderType == 1) {
                    itemView.setNavIcon(R.drawable.ic_inbox);
                } else if (folderType == 7) {
                    itemView.setNavIcon(R.drawable.ic_snoozed);
                } else {
                    itemView.setNavIcon(R.drawable.ic_folder);
                }
                itemView.setClickable(true);
                itemView.setBackgroundResource(outValue.resourceId);
                // Each row carries its EmailFolder as its tag, and the row itself is passed to
                // onFolderClicked.
                itemView.setTag(folder);
                itemView.setOnClickListener(v -> nav.onFolderClicked(v));
                nav.navFolderItems.add(itemView);
                nav.llFolder.addView(itemView);
            }
        }
        // The rows were just recreated, so the current folder is highlighted again.
        navigationView.highlightFolder(viewModel.folderName.getValue());
        // Runs only when shownAccountEmail differs from the account's email. Mode 8 jumps to the new
        // account's inbox (type 1). Any other mode keeps the same folder type and looks up this
        // account's folder name for it.
        if (!TextUtils.equals(viewModel.shownAccountEmail, account.getAccountEmail())) {
            int mode = viewModel.mode;
            if (mode == 8) {
                // For example, with mode 8 this builds an entry with the localized inbox label,
                // the account's inbox folder name and type 1, which switchMailFolder turns into an
                // InboxFragment.
                switchMailFolder(new EmailFolder(getString(R.string.inbox), null, account.getFolderNameInbox(), null, null, 1));
            } else
                viewModel.folderName.setValue(AccountManager.getFolderName(account, mode, viewModel.folderName.getValue()));
        }

        // If the progress bar is still visible when the account data arrives, it slides down and
        // is hidden once the animation ends.
        if (llProgress.getVisibility() == View.VISIBLE) {
            Utils.startSlideDownAnimation(llProgress, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llProgress.setVisibility(View.GONE);
                }
            });
        }

        if (!accountReady)
            accountReady = true;
    }

    /**
     * The values of the selected-email map are passed as a list to the default action handler,
     * along with this fragment's refresh view and the given action code.
     */
    public void performActionOnSelection(int action) {
        MailFragment mailFragment = getCurrentMailFragment();
        HashMap<String, Email> map = mailFragment.mainViewModel.emailMap.getValue();
        // map.values() is a view backed by the map, so it is copied into its own list.
        // Utils.copyEmails then makes a further copy before the helper acts on it.
        ArrayList<Email> items = new ArrayList<>(map.values());
        EmailActionHelper.performActionDefault(mailFragment.getActivity(), mailFragment.getChildFragmentManager(), mailFragment.mSwipeRefresh, action, Utils.copyEmails(items), new SelectionActionListener(mailFragment));
    }

    public void startSignIn() {
        // Closes the shared mail store before the sign-in flow starts.
        SharedJavaMailApi.getInstance().closeStore();
        Intent intent = new Intent(this, SignInHomeActivity.class);
        intent.putExtra("EXTRA_ADD_FIRST_ACCOUNT", true);
        // Request code 111. On RESULT_OK, onActivityResult closes the drawer. Any other result
        // finishes this activity, so backing out of the first sign-in leaves the screen.
        startActivityForResult(intent, 111);
    }

    public void startEmailActionMode(Email email) {
        if (actionMode == null) {
            // Only the first selected email's folder type, unread flag and flagged flag configure
            // the menu. Later selections reuse the mode that is already running.
            MainActionModeCallback actionModeCallback = new MainActionModeCallback(email.getFolderType(),
                    email.isUnRead, email.isFlagged, this);
            actionMode = startSupportActionMode(actionModeCallback);
        }
    }

    public void switchMailFolder(EmailFolder emailFolder) {
        DebugLog.log("MainActivity switchMailFolder", emailFolder.apiName);
        SnackbarUtils.dismissIfShown();

        Account account = viewModel.accountData.getValue();
        Fragment fragment = null;
        // The view model is updated before the transaction, so its observers retitle the toolbar
        // and move the drawer highlight right away.
        viewModel.folderName.setValue(emailFolder.apiName);
        viewModel.folderLabel.setValue(emailFolder.displayName);

        // The assignment inside the switch stores the folder type in viewModel.mode, which
        // onAccountChanged reads later. Type 8 and any other type not listed fall through to
        // StarredFragment.
        switch (viewModel.mode = emailFolder.folderType) {
            case 1:
                fragment = new InboxFragment();
                break;
            case 2:
                fragment = new SentFragment();
                break;
            case 3:
                fragment = new SpamFragment();
                break;
            case 4:
                fragment = new DraftsFragment();
                break;
            case 5:
                fragment = new TrashFragment();
                break;
            // Outbox (6) is the list of mail type 6 and snoozed (7) the list of mail type 7.
            case 6:
                fragment = new OutboxFragment();
                break;
            case 7:
                fragment = new SnoozedFragment();
                break;
            default:
                fragment = new StarredFragment();
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Uses replace without addToBackStack, so switching folders never grows the back stack.
        // onBackPressed therefore still sees a count of 0 and offers the exit dialog.
        trans.replace(R.id.frm_container, fragment);
        // commit only schedules the transaction. Right after this call, getCurrentMailFragment can
        // still return the old fragment.
        trans.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 45 only redraws the current list's adapter, whatever the result code is.
            case 45:
                if (getCurrentMailFragment() != null && getCurrentMailFragment().adapter != null) {
                    PagedMailAdapter adapter = getCurrentMailFragment().adapter;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 111:
                if (resultCode == RESULT_OK)
                    onNewAccountSignedIn();
                else
                    finish();
                break;
            case 124:
            // 124 is the compose request from onClickComposeMail. With RESULT_OK, either code
            // shows the sending text and, only if the bar was hidden, slides it up from its own
            // height to 0 over 300 ms, so a bar already on screen is not animated again. Any other
            // result hides the bar at once.
            case 1001:
                if (resultCode == RESULT_OK) {
                    tvState.setText(R.string.sending_email);
                    if (llProgress.getVisibility() == View.GONE) {
                        llProgress.setVisibility(View.VISIBLE);
                        TranslateAnimation slide = new TranslateAnimation(
                                0, 0,
                                llProgress.getHeight(),
                                0);
                        slide.setDuration(300);
                        slide.setAnimationListener(new ViewAnimationListener(llProgress));
                        llProgress.startAnimation(slide);
                    }
                } else
                    llProgress.setVisibility(View.GONE);
                break;
            // On success this only closes the drawer. Unlike 111, a failed result keeps the
            // activity open.
            case 1101:
                if (resultCode == RESULT_OK)
                    onNewAccountSignedIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in this order. An open drawer is closed first. Otherwise an
        // empty back stack shows the exit dialog. Otherwise the top entry is popped, with a search
        // refresh first.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Posted with no delay, so the dialog is shown on a later pass of the main loop rather
            // than inside the back-press dispatch.
            new Handler().postDelayed(this::showExitDialog,0);
        } else {
            //check if search is visible, refresh list
            Fragment searchContainerFragment = getSupportFragmentManager().findFragmentById(R.id.fl_search_container);
            SearchFragment searchFragment = null;
            if(searchContainerFragment!=null && searchContainerFragment instanceof SearchFragment){
                searchFragment = (SearchFragment) searchContainerFragment;
            }
            if(searchFragment!=null && searchFragment.isVisible()){
                MainActivity main =(MainActivity) searchFragment.getActivity();
                Utils.syncAll();
                MailFragment currentMailFragment = main.getCurrentMailFragment();
                // After leaving search, the current list shows its empty view if its adapter holds
                // no items.
                if(currentMailFragment!=null && currentMailFragment.adapter!=null && Utils.isCollectionEmpty(currentMailFragment.adapter.items) && currentMailFragment.recyclerView!=null) {
                    currentMailFragment.recyclerView.showEmptyView();
                }
            }
            // The default handling pops the top back stack entry.
            super.onBackPressed();
        }
    }

    public void onClickComposeMail(View view) {
        Intent intent = new Intent(this, ComposeMailActivity.class);
        // TYPE_FROM passes the list mode code, marking that compose was started from the mail
        // list.
        intent.putExtra("TYPE_FROM", MailViewMode.LIST_MAIL.code);
        startActivityForResult(intent, 124);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MailFragment currentMailFragment = getCurrentMailFragment();
        // Nothing to pad while no mail fragment or its list is shown yet.
        if (currentMailFragment == null || currentMailFragment.recyclerView == null) return;
        if (currentMailFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the empty view gets 50 px of top padding and 20 px of bottom padding,
            // since setPadding works in pixels. Portrait resets all padding to 0.
            currentMailFragment.recyclerView.llEmpty.setPadding(0, 50, 0, 20);
        } else {
            // In portrait
            currentMailFragment.recyclerView.llEmpty.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Runs only on the first creation. After recreation the fragment manager restores the
        // previous fragment, and adding another here would place a second fragment over it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frm_container, new InboxFragment());
        }

        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        setSupportActionBar(toolBar.getToolBar());
        ActionBarDrawerToggle toggle;
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar.getToolBar(),
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // sync the drawer indicator with the current drawer state
        toggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation);
        llProgress.setVisibility(View.GONE);

        drawerLayout.recyclerView = navigationView.rcAccounts;
        drawerLayout.navigationView = navView;

        viewModel.accountData.observe(this, this::onAccountChanged);
        viewModel.folderLabel.observe(this, title -> toolBar.setTitle(title));
        viewModel.folderName.observe(this,  folder -> navigationView.highlightFolder(folder));
        // A non-empty selection starts the action mode from whichever value the HashMap yields
        // first, because a HashMap's order is not defined. An empty map ends the mode.
        viewModel.emailMap.observe(this, emails -> {
            if (Utils.isMapEmpty(emails))
                finishActionMode();
            else
                startEmailActionMode(emails.values().toArray(new Email[0])[0]);
        });
        viewModel.accountSource.observe(this, this::updateAccountList);
        String currentEmail = AccountManager.getCurrentAccountEmail();
        DebugLog.log("MainActivity validateAccount", currentEmail);
        // With no stored account, sign-in starts and accountReady is reset. With a stored account,
        // sign-in runs again only when the network is available, and nothing is attempted here
        // otherwise.
        if (TextUtils.isEmpty(currentEmail)) {
            startSignIn();
            accountReady = false;
        } else if (Utils.isNetworkAvailable()) {
            AccountManager.signInWithCurrentAccount(new MainSignInCallback(this));
        }
        toolBar.setToolBarListener(this);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        // Scheduled on every creation of the activity, including recreation after a configuration
        // change.
        EmailJobService.scheduleJob();

        //create attachment folder
        File destFolder = new File(Utils.getAttachmentDir());
        // The result of mkdirs is ignored. It returns false when the folder already exists, which
        // is fine here.
        destFolder.mkdirs();
        // alo.svg is copied from the assets into the attachment folder when it is missing there.
        // Later launches skip the copy because the file then exists.
        File alo = new File(Utils.getAttachmentDir(), "alo.svg");
        if (!alo.exists()) {
            AssetManager assetManager = getAssets();
            String[] files = null;
            try {
                // Lists the root of the assets. On failure, files stays null and the copy is
                // skipped.
                files = assetManager.list("");
            } catch (IOException e) {
                android.util.Log.e("tag", "Failed to get asset file list.", e);
            }
            if (files != null) for (String filename : files) {
                if (filename.equals("alo.svg")) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        File outFile = new File(Utils.getAttachmentDir(), filename);
                        out = new FileOutputStream(outFile);
                        // Copies in chunks of 1024 bytes until read returns -1. For example, a
                        // 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        android.util.Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        // Each stream is closed in its own try, so a failure while closing the
                        // input still lets the output be closed. Errors from close are ignored.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Also runs when the activity is destroyed for recreation, such as a rotation, so the
        // shared store is closed then as well.
        SharedJavaMailApi.getInstance().closeStore();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MailSyncState state) {
        // Only the event whose timestamp equals Utils.listSendMark is handled, and others are
        // ignored. dirty selects the sent text, otherwise the error text.
        if (state.timestamp == Utils.listSendMark) {
            if (state.dirty)
                tvState.setText(R.string.sent_mail);
            else
                tvState.setText(R.string.sent_mail_error);
            // The result text stays on screen for 500 ms, and then the bar slides down and is
            // hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.startSlideDownAnimation(llProgress, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }, 500);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate and onStart.
        Utils.refreshRemoteData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so sync events posted while the activity is
        // stopped are not delivered to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
