/*
 * Pushes the search box text to the search view's query subject on every text change; the other
 * two callbacks are left empty.
 */
package app.ui.main.navigation;

import android.text.Editable;
import android.text.TextWatcher;

import com.garritor.smarttool.fastemail.ui.main.customview.SearchView;

public class SearchTextWatcher implements TextWatcher {
    private final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //start search when have enter a keyword
        searchView.querySubject.onNext(searchView.mEdtSearch.getText()
                .toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
