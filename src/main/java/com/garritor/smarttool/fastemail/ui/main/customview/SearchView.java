package com.garritor.smarttool.fastemail.ui.main.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.main.SearchFragment;

import app.email.dao.EmailDbHelper;
import app.contact.suggest.SuggestAdapter;
import app.ui.main.navigation.SearchTextWatcher;
import app.mail.client.core.utils.AvatarHelper;
import app.util.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class SearchView extends RelativeLayout implements FirstConditionSearchView.FirstConditionSearchListener, SecondConditionSearchView.SecondConditionListener {
    @BindView(R.id.edt_search)
    public AppCompatAutoCompleteTextView mEdtSearch;
    @BindView(R.id.first_condition_search)
    public FirstConditionSearchView firstConditionSearch;
    @BindView(R.id.second_condition_search)
    public SecondConditionSearchView secondConditionSearch;

    public PublishProcessor<String> querySubject;
    public SearchListener listener;
    public SuggestAdapter suggestionAdapter;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void hideSecondCondition() {
        setSecondConditionVisibility(false);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this);
        ButterKnife.bind(this, this);

        mEdtSearch.addTextChangedListener(new SearchTextWatcher(this));
        mEdtSearch.setOnEditorActionListener((view, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchSubmitted();
                result = true;
            }
            return result;
        });
        firstConditionSearch.setFirstConditionSearchListener(this);
        secondConditionSearch.setSecondConditionSearchListener(this);

        mEdtSearch.requestFocus();
        // show the soft keyboard for the search field
        Context context = getContext();
        if (mEdtSearch.requestFocus()) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mEdtSearch, InputMethodManager.SHOW_IMPLICIT);
        }

        // typed queries are debounced before they reach the listener
        querySubject = PublishProcessor.create();
        querySubject
                .debounce(1000, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryAccepted);

        EmailDbHelper.getInstance().getContacts(emails -> {
            int SUGGESTION_THRESHOLD = 1;
            suggestionAdapter = new SuggestAdapter(getContext(), emails);
            mEdtSearch.setThreshold(SUGGESTION_THRESHOLD);
            mEdtSearch.setAdapter(suggestionAdapter);
        });
    }

    public void onQueryAccepted(String query) {
        DebugLog.log("SearchView accept", query);
        SearchListener searchListener = listener;

        SearchFragment searchFragment = (SearchFragment) searchListener;
        searchFragment.searchViewModel.searchText.setValue(query);

        if (TextUtils.isEmpty(query)) {
            searchFragment.scrollPending = true;
        } else {
            searchFragment.scrollPending = false;
        }
    }

    public void onFolderSelected(String folder) {
        SearchFragment searchFragment = (SearchFragment) listener;
        searchFragment.clearSelection();
        searchFragment.searchViewModel.folderName.setValue(folder);
    }

    private void setSecondConditionVisibility(boolean isVisible) {
        if (isVisible) {
            secondConditionSearch.setVisibility(VISIBLE);
            firstConditionSearch.setArrowButtonDrawable(R.drawable.ic_expand_less_black);
        } else {
            secondConditionSearch.setVisibility(GONE);
            firstConditionSearch.setArrowButtonDrawable(R.drawable.ic_expand_more);
        }
    }

    public void toggleSecondCondition() {
        setSecondConditionVisibility(secondConditionSearch.getVisibility() == GONE);
    }

    public String getFolder() {
        return secondConditionSearch.getFolder();
    }

    public String getSearchString() {
        return mEdtSearch.getText().toString();
    }

    public int getSearchType() {
        return firstConditionSearch.getSearchType();
    }

    public void onSearchTypeChanged(int value) {
        SearchFragment searchFragment = (SearchFragment) listener;
        searchFragment.clearSelection();
        searchFragment.searchViewModel.sortOption.setValue(value);
    }

    public void onOutsideClick() {
        setSecondConditionVisibility(secondConditionSearch.getVisibility() == GONE);
    }

    public final void onSearchSubmitted() {
        SearchListener searchListener = listener;

        String query = mEdtSearch.getText().toString();
        int searchType = firstConditionSearch.getSearchType();
        boolean unread = secondConditionSearch.unreadChecked;
        boolean flag = secondConditionSearch.flaggedChecked;
        String folder = secondConditionSearch.getFolder();

        SearchFragment searchFragment = (SearchFragment) searchListener;
        DebugLog.log("SearchFragment onClickSearchIconFromKeyboard searchEmailsFromServer");
        searchFragment.doSearch(query, searchType, unread, flag, folder);
    }

    public void onFlaggedChanged(boolean value) {
        SearchFragment searchFragment = (SearchFragment) listener;
        searchFragment.clearSelection();
        searchFragment.searchViewModel.flaggedOnly.setValue(value);
    }

    public void onUnreadChanged(boolean value) {
        SearchFragment searchFragment = (SearchFragment) listener;
        searchFragment.clearSelection();
        searchFragment.searchViewModel.unreadOnly.setValue(value);
    }

    public void setFolder(String name) {
        secondConditionSearch.setFolder(name);
    }

    // ========================================
    //              SearchListener
    // ========================================
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchType(int searchType) {
        firstConditionSearch.setSearchType(searchType);
    }

    public void setText(String value) {
        mEdtSearch.setText(value);
    }

    @OnClick({R.id.btn_search, R.id.btn_close})
    public void onViewClicked(View view) {
        if (AvatarHelper.isFastClick()) {
            DebugLog.log("SearchView onViewClicked ignore because of isFastClick");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_search:
                if (listener != null) {
                    String query = mEdtSearch.getText().toString();
                    int searchType = firstConditionSearch.getSearchType();
                    boolean unread = secondConditionSearch.unreadChecked;
                    boolean flag = secondConditionSearch.flaggedChecked;
                    String folder = secondConditionSearch.getFolder();

                    SearchFragment searchFragment = (SearchFragment) listener;
                    searchFragment.doSearch(query, searchType, unread, flag, folder);
                }
                break;
            case R.id.btn_close:
                if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                    if (listener != null) {
                        SearchFragment searchFragment = (SearchFragment) listener;
                        searchFragment.getActivity().onBackPressed();
                        AvatarHelper.hideKeyboard(searchFragment.getActivity());
                    }
                } else {
                    mEdtSearch.setText("");
                }
                break;
        }
    }

    public interface SearchListener {
    }
}
