/*
 * Drives MainActivity's navigation drawer: a horizontal list of accounts, the current account's
 * name and address, folder items built from the account's folders, and settings, add-account and
 * sign-out buttons. Tapping another account signs in to it through AccountManager with a callback,
 * while tapping the current one just closes the drawer. switchAccount signs the current account
 * out and moves to the next account in the list, wrapping to the start, or starts a new sign-in
 * when none remain; it then rebuilds the folder items, highlights the active folder and updates
 * the activity's view model and progress bar. Each folder item carries its EmailFolder as the tag,
 * which highlightFolder and onFolderClicked read back.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.customview.AccountMailAdapter;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.setting.SettingsActivity;
import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import app.email.dao.AccountManager;
import ui.customview.base.BaseCustomLayout;
import app.main.Utils;
import app.ui.main.navigation.NavigationAccountCallback;
import app.ui.main.navigation.NextAccountSignInCallback;
import app.ui.main.navigation.SignOutConfirmListener;
import app.mail.viewmodel.AccountViewModel;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationView extends BaseCustomLayout {

    /**
     * The constructor casts the context, so this view can only be inflated inside a MainActivity.
     */
    public final MainActivity mainActivity;

    @BindView(R.id.rc_accounts)
    public RecyclerView rcAccounts;
    @BindView(R.id.tv_full_name)
    public TextView tvFullName;
    @BindView(R.id.tv_mail_address)
    public TextView tvMailAddress;
    @BindView(R.id.llFolder)
    public LinearLayout llFolder;

    public AccountMailAdapter accountAdapter;
    /**
     * Kept in the same order as the children of llFolder, and replaced as a whole when folders are
     * rebuilt.
     */
    public ArrayList<NavigationItemView> navFolderItems = new ArrayList<>();

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_navigation_view;
    }

    @Override
    public void initViews() {
        rcAccounts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        accountAdapter = new AccountMailAdapter(getContext());
        rcAccounts.setAdapter(accountAdapter);
        // Called with the tapped account and its adapter position; emails are compared with
        // TextUtils.equals, which also treats two nulls as equal.
        accountAdapter.listener = (account, position) -> {
                    // the selected account is already the current one: just close the drawer
                    if (TextUtils.equals(account.getAccountEmail(), AccountManager.getCurrentAccountEmail())) {
                        closeDrawerDelayed();
                    } else {
                        // Brings the tapped account into view and shows the authenticating
                        // progress; the callback receives this view and the account to complete
                        // the sign-in.
                        rcAccounts.scrollToPosition(position);
                        Utils.showProgress(getContext(), mainActivity.getString(R.string.status_authenticating));
                        AccountManager.signIn(account, new NavigationAccountCallback(this, account));
                    }
                };
    }

    public final void closeDrawerDelayed() {
        // The close is posted to run 300 ms later on the looper of the calling thread instead of
        // at once.
        new Handler().postDelayed(mainActivity::closeDrawer, 300);
    }

    /**
     * Static, so the view is passed in explicitly; everything it touches is reached through that
     * view's MainActivity.
     */
    public static void switchAccount(MainNavigationView view) {
        // kiểm tra có nhiều tài khoản hay không
        List<Account> listAccounts = view.getListAccounts();
        // tìm vị trí tài khoản đang đăng nhập và tài khoản tiếp theo
        String nextAccountEmail = "";
        // Example: with accounts a, b, c and c current, index becomes 3, which wraps to 0, so a is
        // next; with a single account the next is the current one itself, which is removed below
        // so the list ends empty.
        for (int i = 0; i < listAccounts.size(); i++) {
            if (listAccounts.get(i).getAccountEmail().equals(AccountManager.getCurrentAccountEmail())) {
                int index = i + 1;
                if (index >= listAccounts.size()) {
                    index = 0;
                }
                nextAccountEmail = listAccounts.get(index).getAccountEmail();
                break;
            }
        }
        // loại bỏ tài khoản đang đăng nhập
        Account currentAccount = view.mainActivity.viewModel.accountData.getValue();
        // Removal depends on Account equality with the view model's current value, and it changes
        // the list returned by getListAccounts.
        listAccounts.remove(currentAccount);
        // đăng xuất khỏi tài khoản đang đăng nhập
        AccountManager.signOutAccount(currentAccount);
        // đăng nhập vào tài khoản khác
        if (listAccounts.isEmpty()) {
            // start sign in process
            view.mainActivity.startSignIn();
        } else {
            // nếu có nhiều tài khoản thì đăng nhập vào tài khoản ở vị trí tiếp theo của tài khoản đang đăng nhập
            for (Account account : listAccounts) {
                // Only the first account with the chosen email is used; the return below ends the
                // loop after it.
                if (account.getAccountEmail().equals(nextAccountEmail)) {
                    // Sign in
                    AccountManager.signIn(account, new NextAccountSignInCallback(view));

                    // Set current account
                    AccountManager.setCurrentAccount(account);

                    // Update account
                    MainActivity activity = view.mainActivity;

                    // An account that AccountManager judges empty only gets a log line; the drawer
                    // is still closed below.
                    if (AccountManager.isAccountEmpty(account)) {
                        DebugLog.log(new Object[]{"MainActivity onAccountChanged : invalid"});
                    } else {
                        DebugLog.log(new Object[]{"MainActivity onAccountChanged", account.getAccountEmail()});

                        // show the correct name and email
                        MainNavigationView navigationView = activity.navigationView;

                        // The name text is set either way, but the view is shown only when the
                        // name is neither null nor blank.
                        navigationView.tvFullName.setText(account.getFullName());
                        // Show full name
                        navigationView.tvFullName.setVisibility(Utils.isNullOrBlank(account.getFullName()) ? View.GONE : View.VISIBLE);
                        navigationView.tvMailAddress.setText(account.getAccountEmail());

                        // Old items are dropped from both the layout and the list, so
                        // highlightFolder only sees the new account's folders.
                        navigationView.llFolder.removeAllViews();
                        navigationView.navFolderItems = new ArrayList<>();
                        if (account.listAnotherFolder != null && !account.listAnotherFolder.isEmpty()) {
                            // The theme's selectable background is resolved once and its resource
                            // id reused for every item, giving each tap the standard press
                            // feedback.
                            TypedValue outValue = new TypedValue();
                            navigationView.getContext().getTheme().resolveAttribute(android.R.attr
                                    .selectableItemBackground, outValue, true);
                            for (EmailFolder emailFolder : account.listAnotherFolder) {
                                NavigationItemView navigationItemView = new NavigationItemView(navigationView.getContext());
                                navigationItemView.setTitle(emailFolder.displayName);
                                // Icons by folderType code: 1 inbox, 2 sent, 3 spam, 4 drafts, 5
                                // trash, 7 snoozed; any other code, such as 6, gets the generic
                                // folder icon.
                                if (emailFolder.folderType == 3) {
                                    navigationItemView.setNavIcon(R.drawable.ic_spam_nav);
                                } else if (emailFolder.folderType == 2) {
                                    navigationItemView.setNavIcon(R.drawable.ic_sent);
                                } else if (emailFolder.folderType == 4) {
                                    navigationItemView.setNavIcon(R.drawable.ic_drafts);
                                } else if (emailFolder.folderType == 5) {
                                    navigationItemView.setNavIcon(R.drawable.ic_trash);
                                } else if (emailFolder.folderType == 1) {
                                    navigationItemView.setNavIcon(R.drawable.ic_inbox);
                                } else if (emailFolder.folderType == 7) {
                                    navigationItemView.setNavIcon(R.drawable.ic_snoozed);
                                } else {
                                    navigationItemView.setNavIcon(R.drawable.ic_folder);
                                }
                                navigationItemView.setClickable(true);
                                navigationItemView.setBackgroundResource(outValue.resourceId);
                                // The tag is how clicks and highlightFolder find the folder behind
                                // each item.
                                navigationItemView.setTag(emailFolder);
                                navigationItemView.setOnClickListener(v -> {
                                    navigationView.onFolderClicked(v);
                                });
                                navigationView.navFolderItems.add(navigationItemView);
                                navigationView.llFolder.addView(navigationItemView);
                            }

                        }
                        // Reselects the item for the folder name the view model already holds.
                        activity.navigationView.highlightFolder(activity.viewModel.folderName.getValue());

                        // The shown folder changes only when the view model shows a different
                        // account's email than the new one.
                        if (!TextUtils.equals(activity.viewModel.shownAccountEmail, account.getAccountEmail())) {
                            AccountViewModel viewModel = activity.viewModel;

                            // mode 8 reopens the inbox of the new account
                            if (viewModel.mode == 8) {
                                // Mode 8 opens a new inbox EmailFolder of type 1 built from the
                                // account's inbox folder name.
                                activity.switchMailFolder(new EmailFolder(activity.getString(R.string.inbox), null, account.getFolderNameInbox()
                                        , null, null, 1));
                            } else {
                                // In other modes AccountManager picks the new account's folder
                                // name from the mode and the previous folder name.
                                viewModel.folderName.setValue(AccountManager.getFolderName(account, viewModel.mode, viewModel.folderName.getValue()));
                            }
                        }

                        // A visible progress bar is hidden with a slide-down animation.
                        if (activity.llProgress.getVisibility() == View.VISIBLE) {
                            Utils.startSlideDownAnimation(activity.llProgress, new MainActivity.SlideDownAnimationListener(activity));
                        }

                        // Marks the activity ready after the first successful switch; later
                        // switches leave it true.
                        if (!activity.accountReady) {
                            activity.accountReady = true;
                        }
                    }
                    // đóng navigationDrawer
                    view.mainActivity.closeDrawer();
                    return;
                }
            }
        }
    }

    @OnClick({R.id.btn_setting})
    public void gotoSetting() {
        Intent intent = new Intent(mainActivity, SettingsActivity.class);
        // 45 is the request code by which the activity recognises the settings result.
        mainActivity.startActivityForResult(intent, 45);
    }

    /**
     * Selects each item whose folder apiName equals folderName and deselects the rest; items that
     * are already unselected are not touched.
     */
    public void highlightFolder(String folderName) {
        for (int i = 0; i < navFolderItems.size(); i++) {
            NavigationItemView navigationItemView = navFolderItems.get(i);
            EmailFolder emailFolder = (EmailFolder) navigationItemView.getTag();
            if (emailFolder.apiName.equals(folderName)) {
                navigationItemView.setSelected(true);
                continue;
            }
            if (navigationItemView.isSelected()) {
                navigationItemView.setSelected(false);
            }
        }
    }

    /**
     * The folder switch happens at once; the drawer closes 300 ms later through
     * closeDrawerDelayed.
     */
    public void onFolderClicked(View v) {
        EmailFolder emailFolder = (EmailFolder) v.getTag();
        mainActivity.switchMailFolder(emailFolder);
        closeDrawerDelayed();
    }

    public List<Account> getListAccounts() {
        // Reads the current LiveData value, which is null until the source has been given one.
        return mainActivity.viewModel.accountSource.getValue();
    }

    @OnClick({R.id.btn_all_account_mail})
    public void onChangeAccount() {
        Intent intent = new Intent(mainActivity, SignInHomeActivity.class);
        // The extra flags the sign-in screen as adding an account; 1101 is the request code for
        // its result.
        intent.putExtra("ADD_NEW_ACCOUNT", true);
        mainActivity.startActivityForResult(intent, 1101);
    }

    @OnClick({R.id.btn_sign_out})
    public void onClickSignOut() {
        // Sign-out runs only if the user confirms, through SignOutConfirmListener given this view.
        Utils.showConfirmDialog(mainActivity, R.string.msg_confirm_sign_out_dialog, false, new SignOutConfirmListener(this));
    }
}
