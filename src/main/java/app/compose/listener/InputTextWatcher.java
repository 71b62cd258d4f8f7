/*
 * Runs completion on the view's completion view each time the text ends with a space, so a
 * trailing space works like the Done key does in InputSubmitListener.
 */
package app.compose.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

public class InputTextWatcher implements TextWatcher {
	public final InputMoreMailsView view;

	public InputTextWatcher(InputMoreMailsView view){
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		// Only a space as the last character counts: "ab " triggers, because its last space is at
		// index 2 = length 3 - 1, while "a b" does not.
		if (text.length() > 0 && text.lastIndexOf(" ") == text.length() - 1) {
			view.completionView.performCompletion();
		}
	}

	@Override
	public void afterTextChanged(Editable s) { }
}
