package app.compose.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.ui.compose.customview.SearchViewCustom;

public class SearchSubmitListener implements TextView.OnEditorActionListener {
	public final SearchViewCustom view;

	public SearchSubmitListener(SearchViewCustom view){
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search key submits: the list already filters while typing, so submitting hides
		// the keyboard. Returning true consumes it, and other actions keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			view.hideKeyboard();
			return true;
		}
		return false;
	}
}
