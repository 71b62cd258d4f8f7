/*
 * Shows one mail folder's email list in a swipe-refreshable recycler view. It pages more messages
 * from the mail server as the user scrolls or taps retry, and starts reply, detail and
 * single-email actions. An activity-scoped AccountViewModel supplies the current account, folder
 * name and selected-email map, and a fragment-scoped EmailListViewModel supplies the email list
 * and filter. Their observers drive showEmails, onAccountChanged, onFilterChanged and
 * onSelectedEmailsChange. Server results come back through emailCallback (paging and filtered
 * loads) or syncCallback (full syncs), and both end the refresh indicators. Views are bound in
 * onCreateView before the view models are wired in onActivityCreated, and onDestroyView nulls the
 * bound view fields, so callbacks check them for null.
 */
package com.garritor.smarttool.fastemail.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.compose.ReplyActivity;
import com.garritor.smarttool.fastemail.ui.customview.CustomRecyclerView;
import com.garritor.smarttool.fastemail.ui.customview.HorizontalRefreshLayout;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;
import com.garritor.smarttool.fastemail.ui.main.customview.MainToolbarView;

import app.mail.ui.EndlessScrollListener;
import app.mail.ui.MailFilter;
import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.api.FetchAccountSubscriber;
import app.mail.adapter.BaseActivity;
import app.mail.adapter.MailViewMode;
import app.mail.adapter.PagedMailAdapter;
import app.main.AccountSaveCallback;
import app.main.Utils;
import app.ui.main.actionmode.EmailActionHelper;
import app.mail.viewmodel.AccountViewModel;
import app.mail.viewmodel.EmailListViewModel;
import ui.customview.base.RippleAnimator;
import ui.customview.base.SnackbarUtils;
import app.util.DebugLog;
import app.mail.lib.core.util.SignInCallback;

import app.mail.util.MailUtils;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class MailFragment extends Fragment implements
        MailAdapter.ItemActionListener,
        BaseActivity.BaseView {

    /**
     * Scroll listener that asks its fragment for the next page.
     */
    public static class MailScrollListener extends EndlessScrollListener {
        public final MailFragment fragment;

        public MailScrollListener(LinearLayoutManager linearLayoutManager, MailFragment fragment) {
            super(linearLayoutManager);
            this.fragment = fragment;
        }
    }

    @BindView(R.id.recycler_view)
    public CustomRecyclerView recyclerView;

    @BindView(R.id.horizontal_refresh_view)
    public HorizontalRefreshLayout horizontalRefreshView;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefresh;

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance and its account, folder name and selection.
     */
    public AccountViewModel mainViewModel;

    /**
     * Scoped to this fragment and built in initViewModels for the folder name and mail type
     * current at that moment.
     */
    public EmailListViewModel viewModel;

    public EndlessScrollListener endlessScrollListener;

    public MailAdapter adapter;
    public Unbinder unbinder;
    /**
     * Starts true so that the first showEmails call with fewer than 15 emails triggers a server
     * sync. showEmails clears it, and onAccountChanged sets it again for a new account.
     */
    public boolean needSync = true;
    /**
     * Set by onFilterChanged and consumed by the next showEmails, which then scrolls the list back
     * to the top.
     */
    public boolean filterChanged = false;

    /**
     * Receives paging results from loadMore and filtered loads from onRefresh and onFilterChanged.
     * It is built in setupListeners, so it is null until the view has been created.
     */
    public MailCallback<List<Email>> emailCallback;

    /**
     * Receives results of syncEmails. Results are ignored unless they belong to the folder
     * currently shown.
     */
    public MailCallback<List<Email>> syncCallback;

    /**
     * Set when syncCallback accepts a result, and consumed by the next showEmails, which then
     * forces a full adapter redraw.
     */
    public boolean pendingRefresh = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViewModels, because getFolderName reads this view model.
        mainViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        // Registers this fragment as the host activity's current view so the activity can reach
        // whichever list is active.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).view = this;
        // onCreateView has already run by now, so getViewLifecycleOwner is valid for the observers
        // registered here.
        initViewModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("MailFragment onCreateView", this.getClass().getSimpleName());
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding must precede initView and setupListeners, because both dereference the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        // initView installs the LinearLayoutManager that setupListeners later casts and hands to
        // the scroll listener, so this order matters.
        initView();
        initExtra();
        setupListeners();
        return rootView;
    }

    /**
     * Subclasses may return another layout, but it must still contain the three view ids bound
     * above.
     */
    public int getLayoutId() {
        return R.layout.fragment_list_mail;
    }

    /**
     * Empty hook, called after initView and before setupListeners, for subclass setup.
     */
    public void initExtra() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recyclerView, horizontalRefreshView and mSwipeRefresh. Server callbacks arriving
        // later therefore rely on their null checks.
        unbinder.unbind();
    }

    @SuppressWarnings("unchecked")
    public void setupListeners() {
        emailCallback = new MailCallback() {
            @Override
            public void onSuccess(Object result) {
                List<Email> emails = (List<Email>) result;
                // Posting defers stopLoading to the view's message queue, so it runs on the main
                // thread even when this callback is invoked elsewhere.
                if (adapter != null && recyclerView != null)
                    recyclerView.post(MailFragment.this::refreshAdapter);
                Utils.saveFetchedEmails(getFolderName(), emails, false);
                handleListSuccess(emails);
                // An empty page still passes the adapter's current items and folder name on to
                // MailUtils.fetchMissingSnippets.
                if (emails.isEmpty())
                    MailUtils.fetchMissingSnippets(adapter.items, getFolderName());
            }

            @Override
            public void onResult(Object result, String s) {
                List<Email> emails = (List<Email>) result;
                if (adapter != null && recyclerView != null)
                    recyclerView.post(MailFragment.this::refreshAdapter);
                Utils.saveFetchedEmails(getFolderName(), emails, false);
                handleListSuccess(emails);
                if (emails.isEmpty())
                    MailUtils.fetchMissingSnippets(adapter.items, getFolderName());
            }

            @Override
            public void onStatus(String status) {
                // A lost store connection triggers a fresh sign-in with the current account, but
                // only when a network is available. The failure is reported to the list either
                // way.
                if (status != null && status.contains("Store was not connected !") && Utils.isNetworkAvailable())
                    AccountManager.signInWithCurrentAccount(new SignInCallback(MailFragment.this));
                handleListFailure(status);
            }
        };

        syncCallback = new MailCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onStatus(String status) {
                if (status != null && status.contains("Store was not connected !") && Utils.isNetworkAvailable())
                    AccountManager.signInWithCurrentAccount(new SignInCallback(MailFragment.this));
                handleListFailure(status);
            }

            @Override
            public void onResult(Object result, String folderName) {
                List<Email> emails = (List<Email>) result;
                // Drops results for a folder other than the one shown, for example when the user
                // switched folders while a sync was running.
                if (getFolderName().equals(folderName)) {
                    pendingRefresh = true;
                    // The final argument here is true, while emailCallback passes false for the
                    // same save.
                    Utils.saveFetchedEmails(getFolderName(), emails, true);
                    handleListSuccess(emails);
                }
            }
        };
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);
        // The cast requires the layout manager installed in initView. The listener's paging fields
        // are later reset by syncEmails and loadMore.
        endlessScrollListener = new MailScrollListener((LinearLayoutManager) recyclerView.getLayoutManager(), this);
        recyclerView.recyclerView.addOnScrollListener(endlessScrollListener);
    }

    @SuppressWarnings("unchecked")
    public void initView() {
        DebugLog.log("MailFragment initView");
        if (!Utils.isNetworkAvailable())
            Utils.showToast(R.string.msg_please_check_internet_connect);
        // Starts with an empty list; showEmails fills it once the view model publishes emails.
        adapter = createAdapter(new ArrayList<>(), this);
        // Tapping the adapter's retry item runs onLoadMoreClicked, which only loads when at least
        // 12 items are listed.
        adapter.retryClickListener = this::onLoadMoreClicked;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list shows its loading state until the first result arrives.
        recyclerView.setState(CustomRecyclerView.State.LOADING);

        mSwipeRefresh.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);
        HorizontalRefreshLayout refreshLayout = horizontalRefreshView;
        Resources resources = refreshLayout.getResources();
        int blue = resources.getColor(android.R.color.holo_blue_bright);
        int green = resources.getColor(android.R.color.holo_green_light);
        int orange = resources.getColor(android.R.color.holo_orange_light);
        int red = resources.getColor(android.R.color.holo_red_light);
        // Colours the four phases of the horizontal progress animation with the four holo colours
        // read above.
        RippleAnimator progressAnimator = refreshLayout.progressAnimator;
        progressAnimator.firstColor = blue;
        progressAnimator.secondColor = green;
        progressAnimator.thirdColor = orange;
        progressAnimator.fourthColor = red;
    }

    /**
     * Overridable factory so subclasses can supply their own MailAdapter; the listener passed in
     * is this fragment.
     */
    public MailAdapter createAdapter(ArrayList<Email> list, MailAdapter.ItemActionListener listener) {
        return new MailAdapter(list, listener);
    }

    public void syncEmails(Account account) {
        // An empty account aborts before any indicator is shown or any connection is touched.
        if (AccountManager.isAccountEmpty(account)) {
            return;
        }
        DebugLog.log("MailFragment syncEmails", getFolderName());
        // With nothing listed yet, the full loading state is shown; otherwise the thin horizontal
        // bar appears above the existing items.
        if (adapter != null && adapter.getItemCount() == 0 && recyclerView != null) {
            recyclerView.setState(CustomRecyclerView.State.LOADING);
        } else {
            showHorizontalRefresh();
        }
        // Restart paging from the first page
        if (endlessScrollListener != null) {
            endlessScrollListener.currentPage = endlessScrollListener.previousPage;
            endlessScrollListener.previousTotal = 0;
            endlessScrollListener.loading = true;
        }
        String folderName = getFolderName();
        int numberOfItems = adapter.getItemCount();
        MailCallback callback = syncCallback;
        DebugLog.log("MainModel syncEmails");
        // Fetches enough whole pages of 15 to cover what is listed, plus one more page, capped at
        // four pages. With 0 items the end index is 14, with 20 items it is (1+1)*15-1 = 29, and
        // with 100 items min(7,4)*15-1 = 59.
        int endIndex = (Math.min((numberOfItems / 15) + 1, 4)) * 15 - 1;
        // The fetch of indices 0..endIndex runs only after the shared connections are closed, and
        // its results reach syncCallback.
        SharedJavaMailApi.getInstance().runAfterClosingConnections(emitter -> {
            Utils.fetchEmailsFromServer(folderName, 0, endIndex, account, callback, emitter);
        }, false);

        JavaMailApi mailApi = SharedJavaMailApi.getInstance();
        AccountSaveCallback accountSaveCallback = new AccountSaveCallback();
        // Folder refresh needs the network; when offline only a toast is shown, while the email
        // fetch above has already been queued.
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.msg_please_check_internet_connect);
        } else {
            // loadFolders runs on the IO scheduler, and the subscriber receives the resulting
            // Account on the main thread.
            Observable.<Account>create(emitter -> mailApi.loadFolders(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FetchAccountSubscriber(mailApi, accountSaveCallback));
        }
    }

    public void clearSelection() {
        // Publishing an empty map makes onSelectedEmailsChange clear every item's selection flag
        // and re-enable swiping.
        mainViewModel.emailMap.setValue(new HashMap<>());
    }

    public MailFilter getFilterType() {
        MailFilter filterType = viewModel.filter.getValue();
        DebugLog.log("MailFragment getFilterType", filterType);
        // A filter that was never set counts as ALL.
        if (filterType == null) filterType = MailFilter.ALL;
        return filterType;
    }

    public String getFolderName() {
        // Can be null if the activity-scoped view model has no folder name yet.
        return mainViewModel.folderName.getValue();
    }

    public void showHorizontalRefresh() {
        DebugLog.log("MailFragment showHorizontalRefreshView", horizontalRefreshView);
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.VISIBLE);
            horizontalRefreshView.setRefreshing(true);
        }
    }

    public void hideHorizontalRefresh() {
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.GONE);
            horizontalRefreshView.setRefreshing(false);
        }
    }

    /**
     * Ends both indicators: the swipe-to-refresh spinner and the horizontal progress bar.
     */
    public void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        hideHorizontalRefresh();
    }

    public void onRefresh() {
        adapter.closeSwipeLayout();
        // The swipe spinner is hidden at once; progress is shown only through the horizontal bar
        // below.
        mSwipeRefresh.setRefreshing(false);
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.msg_please_check_internet_connect);
            return;
        }
        showHorizontalRefresh();
        // Right after a snackbar was dismissed, a pull only dismisses the snackbar and shows the
        // bar for 3 seconds, without loading anything.
        if (SnackbarUtils.wasRecentlyDismissed()) {
            EmailActionHelper.dismissSnackbar();
            new Handler().postDelayed(this::stopRefreshing, 3000L);
        } else {
            // The ALL filter does a full sync, while any other filter reloads just the filtered
            // list through emailCallback.
            if (getFilterType() == MailFilter.ALL) {
                Utils.syncAll();
                syncEmails(AccountManager.getCurrentAccount());

            } else {
                Utils.loadEmails(getFilterType(), getFolderName(), emailCallback);
            }
        }
    }

    public void onLoadMoreClicked(View view) {
        if (endlessScrollListener == null) return;
        int totalItemCount = endlessScrollListener.layoutManager.getItemCount();
        int currentPage = endlessScrollListener.currentPage;
        // Fewer than 12 items means there is no further page worth requesting, so the tap is
        // ignored.
        if (totalItemCount >= 12) {
            loadMore(currentPage, totalItemCount);
        }
    }

    public void loadMore(int currentPage, int totalItemCount) {
        if (!Utils.isNetworkAvailable()) {
            // Offline, the footer first enters loading and then failed state, both posted in this
            // order to the same queue. The paging fields are reset so a later scroll can retry.
            if (adapter != null && recyclerView != null)
                recyclerView.post(() -> {
                    if (adapter != null) adapter.startLoading();
                });
            if (adapter != null && recyclerView != null)
                recyclerView.post(this::markAdapterLoadFailed);
            endlessScrollListener.currentPage = endlessScrollListener.previousPage;
            endlessScrollListener.previousTotal = 0;
            endlessScrollListener.loading = true;
            return;
        }
        if (adapter != null && recyclerView != null)
            recyclerView.post(() -> {
                if (adapter != null) adapter.startLoading();
            });
        DebugLog.log("MailFragment onLoadMore", currentPage, totalItemCount);
        // Rounds down to a page boundary of 15. For example, 37 items gives 30, so indices 30..44
        // are requested and results go to emailCallback.
        totalItemCount = totalItemCount - totalItemCount % 15;
        final String folderName = getFolderName();
        // Uses the account published in the shared view model, not AccountManager's current
        // account as syncEmails does.
        Account account = mainViewModel.accountData.getValue();
        MailCallback<List<Email>> callback = emailCallback;
        SharedJavaMailApi.getInstance().fetchEmails(folderName,
                totalItemCount,
                totalItemCount + 15 - 1,
                account,
                callback);

    }

    public void notifyAdapterChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.stopLoading();
    }

    public void markAdapterLoadFailed() {
        if (adapter != null)
            adapter.markLoadFailed();
    }

    public void onSelectedEmailsChange(HashMap<String, Email> stringEmailHashMap) {
        DebugLog.log("MailFragment onSelectedEmailsChange");
        // No selection and no items means there is nothing to redraw.
        if (Utils.isMapEmpty(stringEmailHashMap) && Utils.isCollectionEmpty(adapter.items))
            return;
        // An empty selection leaves multi-select: swiping comes back and every selected flag on
        // the listed emails is cleared.
        if (Utils.isMapEmpty(stringEmailHashMap)) {
            adapter.swipeEnabled = true;
            if (adapter.hasSelectedItems()) {
                for (Email email : adapter.items) {
                    if (email.isSelected) email.isSelected = false;
                }
            }
            notifyAdapterChanged();
        } else if (stringEmailHashMap.size() == 1) {
            adapter.resetSwipeLayout();
            adapter.swipeEnabled = false;

            new Handler().postDelayed(this::notifyAdapterChanged, 300);
        }
    }

    @SuppressWarnings("unchecked")
    public void onFilterChanged(MailFilter mailFilter) {
        DebugLog.log("MailFragment onChanged filterType", mailFilter);
        filterChanged = true;
        getToolBar().setFilterType(mailFilter);
        // ALL loads nothing here; its list comes from the view model's emails, while other filters
        // fetch through emailCallback behind the horizontal bar.
        if (mailFilter != MailFilter.ALL) {
            showHorizontalRefresh();
            Utils.loadEmails(mailFilter, getFolderName(), emailCallback);
        }
        // Scrolls to the top now, and filterChanged makes the next showEmails scroll to the top
        // again once the new list arrives.
        resetScrollPosition();
        if (adapter != null)
            adapter.resetSwipeLayout();
    }

    public void resetScrollPosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Same as scrollToPositionWithOffset(0, 0): pending position 0, offset 0, saved anchor
        // dropped, then a new layout is requested.
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    public final MainToolbarView getToolBar() {
        // Requires the host activity to be MainActivity; otherwise the cast throws
        // ClassCastException.
        return ((MainActivity) getActivity()).toolBar;
    }

    public final void handleSelectingMultiEmails() {
        DebugLog.log("MailFragment handleSelectingMultiEmails");
        MutableLiveData<HashMap<String, Email>> selectedMails = mainViewModel.emailMap;
        HashMap<String, Email> selected = new HashMap<>();
        // Collects copies of the selected items keyed by emailId, so a later duplicate id replaces
        // an earlier one. The published map then reaches onSelectedEmailsChange through its
        // observer.
        for (Email email : adapter.items) {
            if (email.isSelected) {
                selected.put(email.emailId, new Email(email));
            }
        }
        selectedMails.setValue(selected);
    }

    public void applyFilterType(MailFilter mailFilter) {
        viewModel.filter.setValue(mailFilter);
    }

    public final void onAccountChanged(Account account) {
        DebugLog.log("MailFragment onAccountChanged");
        // An empty account clears the remembered email, so the next valid account is treated as
        // new.
        if (AccountManager.isAccountEmpty(account)) {
            DebugLog.log("MailFragment onAccountChanged : invalid");
            mainViewModel.shownAccountEmail = "";
            return;
        }
        // Only a different account email resets the list. Re-delivering the same account, as
        // observers do on re-subscription, changes nothing.
        if (!TextUtils.equals(mainViewModel.shownAccountEmail, account.getAccountEmail())) {
            hideHorizontalRefresh();
            DebugLog.log("MailFragment onChangedToNewAccount");
            adapter.resetSwipeLayout();
            needSync = true;
            // Publishing ALL triggers onFilterChanged through the filter observer, which scrolls
            // to the top.
            applyFilterType(MailFilter.ALL);
            mainViewModel.shownAccountEmail = account.getAccountEmail();
        }
    }

    public void initViewModels() {
        // The factory captures the folder name and mail type at creation. The ViewModelProvider
        // reuses an existing instance for this fragment, so later folder changes do not rebuild
        // it.
        EmailListViewModel.EmailListFactory factory = new EmailListViewModel.EmailListFactory(getActivity().getApplication(), getFolderName(), getMailType());
        // The view model provider with its default key
        viewModel = new ViewModelProvider(this, factory).get(EmailListViewModel.class);
        viewModel.emails.observe(getViewLifecycleOwner(), this::showEmails);
        mainViewModel.accountData.observe(getViewLifecycleOwner(), this::onAccountChanged);
        viewModel.filter.observe(getViewLifecycleOwner(), this::onFilterChanged);
        mainViewModel.emailMap.observe(getViewLifecycleOwner(), this::onSelectedEmailsChange);
    }

    /**
     * Empty hook that showEmails calls last, after the list, scroll position and sync state are
     * updated.
     */
    public void onEmailsShown() {

    }

    /**
     * Subclasses return their mail type. Type 7 makes showEmails fetch snippets from the account's
     * inbox folder instead of the current folder.
     */
    public abstract int getMailType();

    @Override
    public void handleEmailAction(int action, Email email) {
        // Action 8 opens the reply screen for this email instead of going through
        // EmailActionHelper.
        if (action == 8) {
            Intent intent = new Intent(getActivity(), ReplyActivity.class);
            intent.putExtra("pass_email_id", email.emailId);
            intent.putExtra("pass_email_folder_name", email.folderName);
            intent.putExtra("type_repty_mail", 1);
            intent.putExtra("TYPE_FROM", MailViewMode.MAIL_DETAIL.code);
            startActivity(intent);
            return;
        }
        List<Email> emails = Collections.singletonList(email);
        // The helper works on a copy of the email, so the adapter's own item only changes through
        // updateItems below.
        EmailActionHelper.performActionDefault(getActivity(), getChildFragmentManager(), mSwipeRefresh, action, Utils.copyEmails(emails), new EmailActionHelper.ActionListener() {
            @Override
            public void onEmailsUpdated(List<Email> emails) {
                Email updatedEmail = emails.get(0);
                // Only actions 3 and 1 write the updated email back into the list; other actions
                // leave the adapter as it is.
                List<Integer> actionsToUpdate = Arrays.asList(3, 1);
                if (actionsToUpdate.contains(action)) {
                    PagedMailAdapter currAdapter = adapter;
                    // Copies the adapter's items, replaces the first entry whose emailId matches,
                    // and hands the new list to updateItems.
                    List<Email> emailsToUpdate = Utils.copyEmails(currAdapter.items);
                    for (int i = 0; i < emailsToUpdate.size(); i++) {
                        if (emailsToUpdate.get(i).emailId.equals(updatedEmail.emailId)) {
                            emailsToUpdate.set(i, updatedEmail);

                            break;
                        }
                    }
                    currAdapter.updateItems(emailsToUpdate);
                }
            }
        });
    }

    public void handleListSuccess(List<Email> emails) {
        DebugLog.log("MailFragment getListEmail onSuccess ", emails.size(), getFolderName());
        if (emails.isEmpty()) {
            // An empty result lets the recycler decide whether to show its empty state.
            if (recyclerView != null) recyclerView.checkEmpty();
        }
        stopRefreshing();
    }

    public void handleListFailure(String error) {
        DebugLog.log("MailFragment getListEmail onFailure", getFolderName(), error);
        // Every failure re-checks the empty state, marks the footer as failed, and stops both
        // indicators.
        if (recyclerView != null) recyclerView.checkEmpty();
        if (adapter != null && recyclerView != null)
            recyclerView.post(this::markAdapterLoadFailed);
        stopRefreshing();
    }

    public void openMailDetail(Email email) {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), MailDetailActivity.class);
        ArrayList<String> listEmailIds;
        int indexViewingEmail = 0;
        if (adapter != null && adapter.getItemCount() != 0) {
            // Looks up by object equality first; if that fails, it falls back to the first item
            // with the same emailId. With no match the index stays -1.
            indexViewingEmail = adapter.items.indexOf(email);
            if (indexViewingEmail < 0) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (email != null && adapter.getItem(i) != null && email.emailId.equals(adapter.getItem(i).emailId)) {
                        indexViewingEmail = i;
                        break;
                    }
                }
            }
        }

        if (adapter != null && adapter.getItemCount() != 0) {
            int numberAllItem = adapter.items.size();
            listEmailIds = new ArrayList<>();
            // Sends a window of at most 20 ids starting 10 before the viewed email. For example,
            // index 25 sends ids 15..34. Otherwise, including index -1, it sends the first 15 ids.
            if (indexViewingEmail >= 10) {
                for (int i = indexViewingEmail - 10; i < numberAllItem; i++) {
                    listEmailIds.add(adapter.getItem(i).emailId);
                    if (listEmailIds.size() >= 20) {
                        break;
                    }
                }
            } else {
                for (int i = 0; i < 15 && i < numberAllItem; i++)
                    listEmailIds.add(adapter.getItem(i).emailId);
            }
        } else {
            // With an empty list no id window is sent, only the opened email's id and folder.
            listEmailIds = null;
        }
        intent.putExtra("LIST_MAILS_ID", listEmailIds);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.emailId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        Activity activity = getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @SuppressWarnings("unchecked")
    public void showEmails(List<Email> emails) {
        if (emails == null)
            emails = new ArrayList<>();
        // The adapter gets its own copy of the list.
        adapter.updateItems(new ArrayList<>(emails));
        for (Email email : emails)
            if (!TextUtils.isEmpty(email.snippet))
                SharedJavaMailApi.getInstance().fetchedBodyIds.add(email.emailId);
        Account account = AccountManager.getCurrentAccount();
        String folderName = getFolderName();
        if (getMailType() == 7)
            folderName = account.getFolderNameInbox();
        MailUtils.fetchMissingSnippets(emails, folderName);
        // A short first list (under 15 emails) triggers a one-time server sync and stores false
        // under the NeedSync key. needSync is cleared afterwards either way.
        if (emails.size() < 15 && needSync) {
            Paper.book().write("NeedSync", false);
            syncEmails(AccountManager.getCurrentAccount());
        }
        needSync = false;
        if (filterChanged) {
            resetScrollPosition();
            filterChanged = false;
        }
        // A sync result arrived since the last display, so the whole adapter is redrawn.
        if (pendingRefresh) {
            adapter.notifyDataSetChanged();
            pendingRefresh = false;
        }
        Log.d("MailDebug", "Display" + emails.size());
        onEmailsShown();
    }

}
