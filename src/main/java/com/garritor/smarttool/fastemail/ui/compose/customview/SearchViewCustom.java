/*
 * A search bar that inflates search_view_layout into itself, hands its text field to
 * SearchSubmitListener and SearchTextWatcher, and routes clicks on the close button and the left
 * image to onClick. The keyboard and search-mode actions run only after setSearchTextCallback has
 * stored a listener. The close button casts that listener to ContactActivity, so a listener set
 * here must be that activity.
 */
package com.garritor.smarttool.fastemail.ui.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;

import app.compose.listener.SearchSubmitListener;
import app.compose.listener.SearchTextWatcher;
import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;

public class SearchViewCustom extends RelativeLayout implements View.OnClickListener {
    public EditText editText;
    public ImageButton btnClose, imgLeft;
    public LayoutInflater inflater;
    public SearchTextCallback listener;
    public Context context;
    public View rootView;


    /**
     * Declares no methods, so callers reach the activity by casting the stored listener.
     */
    public interface SearchTextCallback {
    }

    public SearchViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        rootView = inflater.inflate(R.layout.search_view_layout, this, true);
        editText = rootView.findViewById(R.id.edt_search);
        btnClose = rootView.findViewById(R.id.btn_close);
        imgLeft = rootView.findViewById(R.id.img_left);
        btnClose.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        // The root view also routes here, but onClick has no case for its id, so its clicks do
        // nothing.
        rootView.setOnClickListener(this);
        editText.setOnEditorActionListener(new SearchSubmitListener(this));
        editText.addTextChangedListener(new SearchTextWatcher(this));
    }




    /**
     * Hide keyboard
     */
    public void hideKeyboard() {
        // With no listener set, the keyboard stays open.
        if (listener != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Handle click events
     * Two views are current handled, back button on left and "x" button on right
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                String text = editText.getText().toString();
                // A first press on a field holding text clears it and resets the contact filter
                // with an empty query.
                if (!text.isEmpty()) {
                    editText.setText("");
                    if (listener != null) {
                        ((ContactActivity) listener).filterContacts("");
                    }
                }
                // text still holds the value read before clearing, so a press on an already empty
                // field hides the keyboard and leaves search mode, while a press that clears text
                // keeps search mode on.
                if (Utils.isNullOrBlank(text) && listener != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    ((ContactActivity) listener).setSearchMode(false);
                }
                break;
            case R.id.img_left:
                // Repeated taps in quick succession are dropped before the keyboard is touched.
                if (AvatarHelper.isFastClick()) return;
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the visibility and clears any entered search text
     *
     * @param visibility View.Visibility
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The text is cleared after the visibility change on every call, whatever visibility is
        // passed.
        if (!Utils.isNullOrBlank(editText.getText().toString())) {
            editText.setText("");
        }
    }

    public void setHint(String hint) {
        // Old text is cleared first so the new hint is visible, then focus moves to the field.
        editText.setText("");
        editText.setHint(hint);
        editText.requestFocus();
    }



    /**
     * Sets the listener notified of search actions
     */
    public void setSearchTextCallback(SearchTextCallback listener) {
        this.listener = listener;
    }

    public void setDismissSuggestionDropdown(boolean b) {
    }
}
