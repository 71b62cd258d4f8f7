/*
 * Runs a server-side email search in the folder chosen in the shared main view model and shows the
 * results in the inherited list. refreshSearch reads the query, search type and unread/flagged
 * filters from the search view and hands them to doSearch. doSearch runs the search on an IO
 * thread and delivers results on the main thread through SearchEmailSubscriber and emailCallback.
 * That callback saves fetched emails, stops the refresh indicators and signs in again when the
 * store connection was lost. emailCallback is only assigned in setupListeners, so searches must
 * start after that call.
 */
package com.garritor.smarttool.fastemail.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import app.mail.data.MailCallback;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.api.SearchEmailSubscriber;
import app.email.dao.AccountManager;
import app.main.Utils;
import app.mail.viewmodel.SearchViewModel;
import app.mail.client.core.utils.AvatarHelper;
import app.util.DebugLog;
import app.mail.lib.core.util.SignInCallback;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.customview.SearchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchFragment extends MailFragment implements SearchView.SearchListener {
    @BindView(R.id.search_view)
    public SearchView searchView;

    public SearchViewModel searchViewModel;
    /**
     * When true, the next onEmailsShown clears it and scrolls the list to the top, so each setting
     * causes one scroll.
     */
    public boolean scrollPending;

    @Override
    public void onEmailsShown() {
        if (SearchFragment.this.scrollPending){
            SearchFragment.this.scrollPending = false;
            SearchFragment.this.recyclerView.recyclerView.scrollToPosition(0);
        }
    }
    @Override
    public void initViewModels() {
        mainViewModel.folderName.observe(this, s -> searchView.setFolder(s));
        // Sets the folder label now as well as on later changes of the shared folder name.
        searchView.setFolder(getFolderName());
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // The search view model gets the folder only once here; later folder changes reach the
        // search view but not this value.
        searchViewModel.folderName.setValue(getFolderName());
        searchViewModel.emailList.observe(this, this::showEmails);
        mainViewModel.emailMap.observe(this, this::onSelectedEmailsChange );
    }

    public void refreshSearch(){
        // The list is cleared and the swipe spinner stopped before the network check, so an
        // offline refresh leaves an empty list.
        adapter.clearItems();
        mSwipeRefresh.setRefreshing(false);
        searchView.hideSecondCondition();
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast (R.string.msg_please_check_internet_connect);
            return;
        }
        String searchString = searchView.getSearchString();
        int searchType = searchView.getSearchType();
        doSearch(searchString, searchType, searchView.secondConditionSearch.unreadChecked, searchView.secondConditionSearch.flaggedChecked, searchView.getFolder());
    }

    @Override
    public void onRefresh() {
        refreshSearch();
    }

    public final void doSearch(String searchString, int searchType, boolean isUnreadChecked, boolean isFlaggedChecked, String folderName){
        // TextUtils.isEmpty also treats null as empty, so a missing query returns here before any
        // progress bar is shown.
        if (TextUtils.isEmpty(searchString)){
            Utils.showToast(getString(R.string.plz_input_text_to_search));
            return;
        }
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast (R.string.msg_please_check_internet_connect);
            return;
        }
        showHorizontalRefresh();
        MailCallback callback = emailCallback;
        Account account = AccountManager.getCurrentAccount();
        // Search type 0 matches every field
        boolean isFrom = (searchType == 0) || (searchType == 1);
        boolean isRecipient = (searchType == 0) || (searchType == 2);
        boolean isSubject = (searchType == 0) || (searchType == 3);
        SharedJavaMailApi api = SharedJavaMailApi.getInstance();
        api.resetFetchState();
        // The search starts only when subscribed; it then runs on an IO thread, and its emissions
        // are handled on the main thread.
        Observable.<List<Email>>create(handler -> api.searchEmails(folderName, isFrom, searchString, isRecipient, isSubject, isUnreadChecked, isFlaggedChecked, account, handler))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchEmailSubscriber(api, callback));
        // The filter panel and keyboard are hidden right after subscribing, without waiting for
        // results.
        searchView.hideSecondCondition();
        AvatarHelper.hideKeyboard(getActivity());
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This toggles, so it shows a hidden keyboard and hides a shown one.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    public String getFolderName() {
        return mainViewModel.folderName.getValue();
    }

    @Override
    public int getMailType() {
        return mainViewModel.mode;
    }

    @Override
    public void onPause() {
        super.onPause();
        AvatarHelper.hideKeyboard(getActivity());
    }

    @Override
    public void initExtra() {
        needSync = false;
        searchView.setText("");
    }

    @Override
    public void setupListeners() {
        searchView.setListener(this);
        emailCallback = new MailCallback() {
            @Override
            public void onStatus(String message) {
                DebugLog.log("MailFragment getListMails onFailure", getFolderName(), message);
                // A lost store connection signs in again, and SignInCallback repeats the search.
                if (message != null && message.contains("Store was not connected !") && Utils.isNetworkAvailable())
                    AccountManager.signInWithCurrentAccount(new SignInCallback(SearchFragment.this));
                // Refreshing stops for every status message, including the reconnect case.
                stopRefreshing();
            }

            @Override
            public void onSuccess(Object item) {
                // The raw cast expects a List; any other item type throws ClassCastException.
                List messageList = (List) item;
                // While the fragment is not visible, results are neither saved nor is refreshing
                // stopped.
                if (isVisible()) {
                    DebugLog.log("MailFragment getListMails onSuccess ", messageList.size(), getFolderName());
                    // The folder is read from the search view when results arrive, so it may
                    // differ from the folder searched if the user changed it meanwhile.
                    Utils.saveFetchedEmails(searchView.getFolder(), messageList, false);
                    stopRefreshing();
                }
            }
        };
        mSwipeRefresh.setOnRefreshListener(this::refreshSearch);
    }

    @Override
    public void initView() {
        super.initView();
        toggleKeyboard();
    }
}
