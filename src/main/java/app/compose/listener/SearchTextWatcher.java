/*
 * Forwards each change in the search text to contact filtering while a callback is registered on
 * the search view; the other two TextWatcher hooks do nothing.
 */
package app.compose.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;
import com.garritor.smarttool.fastemail.ui.compose.customview.SearchViewCustom;

public class SearchTextWatcher implements TextWatcher {
	public final SearchViewCustom view;

	public SearchTextWatcher(SearchViewCustom view){
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		SearchViewCustom.SearchTextCallback callback = view.listener;
		if(callback!=null){
            // The registered callback is cast to ContactActivity, so it must be a ContactActivity
            // for filterContacts to be called.
            String text = s.toString();
            ((ContactActivity)callback).filterContacts(text);
        }
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
