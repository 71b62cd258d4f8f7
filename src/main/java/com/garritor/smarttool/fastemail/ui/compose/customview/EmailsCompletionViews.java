/*
 * Builds the recipient entry field as a chip input of Contact objects on top of
 * TokenCompleteTextView. The constructor fixes how completion behaves, setData supplies the
 * suggestion list, and the overridden hooks decide how a typed string, a chip view and a chip
 * click are made. Each chip's view and its removal dialog get listeners that wrap this view.
 */
package com.garritor.smarttool.fastemail.ui.compose.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import app.compose.listener.MailItemDeleteListener;
import app.compose.listener.RemoveMailDialogListener;

import java.util.List;

/**
 * Address input whose entries are Contact chips (ItemInputMailView). Typed text becomes a chip on
 * completion; tapping a chip asks whether to remove it (RemoveInputMailDialog).
 */
public class EmailsCompletionViews extends TokenCompleteTextView<Contact> {

    public EmailsCompletionViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suggestions appear from the first typed character. With best guess off, completing does
        // not take the top suggestion, so the typed text goes through defaultObject. Duplicate
        // chips are refused.
        setThreshold(1);
        performBestGuess(false);
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Select);
        setInputType(getInputType() | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Suggestions: contacts whose address or name starts with the typed text.
     */
    public void setData(List<Contact> contacts) {
        setAdapter(new FilteredArrayAdapter<Contact>(getContext(), android.R.layout.simple_list_item_1, contacts) {
            @Override
            protected boolean keepObject(Contact obj, String mask) {
                mask = mask.toLowerCase();
                return (obj.email != null && obj.email.toLowerCase().startsWith(mask))
                        || (obj.name != null && obj.name.toLowerCase().startsWith(mask));
            }
        });
    }

    @Override
    protected View getViewForObject(Contact contact) {
        // Each chip view is a new ItemInputMailView whose listener wraps this field.
        return new ItemInputMailView(getContext(), contact, new MailItemDeleteListener(this));
    }

    @Override
    protected Contact defaultObject(String completionText) {
        return new Contact(completionText.trim());
    }

    @Override
    public String currentCompletionText() {
        // InputMoreMailsView.getInputText reads the pending, not yet chipped text through this
        // method.
        return super.currentCompletionText();
    }

    @Override
    protected TokenImageSpan buildSpanForObject(final Contact contact) {
        // A null contact gets no span.
        if (contact == null) {
            return null;
        }
        View tokenView = getViewForObject(contact);
        // The span is capped at the field's text width. Clicking it opens a removal dialog instead
        // of only selecting the chip.
        return new TokenImageSpan(tokenView, contact, (int) maxTextWidth()) {
            @Override
            public void onClick() {
                new RemoveInputMailDialog(getContext(), contact,
                        new RemoveMailDialogListener(EmailsCompletionViews.this)).show();
            }
        };
    }
}
