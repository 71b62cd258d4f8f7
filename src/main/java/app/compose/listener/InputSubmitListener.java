/*
 * Turns the keyboard's Done action into a completion on the view's completion view. The action is
 * consumed only in that case, so other editor actions keep their default handling.
 */
package app.compose.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

public class InputSubmitListener implements TextView.OnEditorActionListener {
	public final InputMoreMailsView view;

	public InputSubmitListener(InputMoreMailsView view){
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			view.completionView.performCompletion();
			return true;
		}
		return false;
	}
}
