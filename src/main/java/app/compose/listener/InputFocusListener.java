/*
 * Shows the completion container while the input has focus and hides it otherwise, then forwards
 * the same focus change to the view's listener if one is set.
 */
package app.compose.listener;

import android.view.View;

import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

public class InputFocusListener implements View.OnFocusChangeListener{
	public final InputMoreMailsView view;

	public InputFocusListener(InputMoreMailsView view){
		this.view = view ;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		view.completionContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

		InputMoreMailsView.InputMoreMailsListener listener = view.listener;
		if (listener != null) {
			listener.onInputFocusChanged(view, hasFocus);
		}
	}
}
