/*
 * Manages one recipient line: a chip field plus a list of contacts that mirrors its chips.
 * Contacts enter through addContact, which adds to the list before adding the chip, or through
 * typing, which reaches onTokenAdded. Removal reaches onTokenRemoved. Both paths compare
 * addresses, so the list holds each address at most once. Focus, text and editor-action events are
 * handed to helper listeners that wrap this view, and saved contacts are requested from
 * EmailDbHelper with a callback wrapping this view. validateMails completes any pending text and
 * then checks every address.
 */
package com.garritor.smarttool.fastemail.ui.compose.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.tokenautocomplete.TokenCompleteTextView;

import app.compose.listener.ContactListCallback;
import app.compose.listener.InputFocusListener;
import app.compose.listener.InputSubmitListener;
import app.compose.listener.InputTextWatcher;
import app.email.dao.EmailDbHelper;
import app.main.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipient field: address chips in completionView with suggestions from the saved contacts,
 * and an add button (in completionContainer, shown while the field has focus) reported to the
 * listener as onInputViewClicked.
 */
public class InputMoreMailsView extends LinearLayout implements TokenCompleteTextView.TokenListener<Contact> {
    public EmailsCompletionViews completionView;
    public View completionContainer;
    /**
     * May stay null; every call through it is guarded.
     */
    public InputMoreMailsListener listener;
    /**
     * The chips' contacts, in order; kept in step with the chips as they are added and removed.
     */
    public List<Contact> contacts = new ArrayList<>();

    public interface InputMoreMailsListener {
        void onInputViewClicked(InputMoreMailsView view);

        void onInputFocusChanged(InputMoreMailsView view, boolean hasFocus);

        void onInputTextChanged(InputMoreMailsView view);
    }

    public InputMoreMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this one, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_input_more_mails, this, true);
        completionView = findViewById(R.id.completion_view);
        completionContainer = findViewById(R.id.completion_container);
        completionContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInputViewClicked(InputMoreMailsView.this);
                }
            }
        });
        completionView.setTokenListener(this);
        completionView.setOnFocusChangeListener(new InputFocusListener(this));
        completionView.addTextChangedListener(new InputTextWatcher(this));
        completionView.setOnEditorActionListener(new InputSubmitListener(this));
        // Skips the database in the layout editor preview.
        if (!isInEditMode()) {
            EmailDbHelper.getInstance().getContacts(new ContactListCallback(this));
        }
    }

    public void setInputMoreMailsListener(InputMoreMailsListener listener) {
        this.listener = listener;
    }

    public void addContact(Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.email) || containsContact(contact)) {
            return;
        }
        // The list entry comes first, so when onTokenAdded sees this chip, containsContact already
        // finds it and does not add it again.
        contacts.add(contact);
        completionView.addObject(contact);
    }

    public void addContact(String email, String name) {
        Contact contact = new Contact(email);
        contact.name = name;
        addContact(contact);
    }

    public void addContacts(List<Contact> list) {
        for (Contact contact : list) {
            addContact(contact);
        }
    }

    /**
     * Adds each contact whose address differs from the excluded one.
     */
    public void addContactsExcept(List<Contact> list, Contact except) {
        for (Contact contact : list) {
            // A null except adds every contact. Otherwise a contact is skipped only when its
            // address equals except's exactly.
            if (except == null || !contact.email.equals(except.email)) {
                addContact(contact);
            }
        }
    }

    public boolean containsContact(Contact contact) {
        for (Contact c : contacts) {
            // Entries with a null address never match.
            if (c.email != null && c.email.equals(contact.email)) {
                return true;
            }
        }
        return false;
    }

    public List<Contact> getListContact() {
        // A copy is returned, so callers cannot change the tracked list.
        return new ArrayList<>(contacts);
    }

    /**
     * The typed text not yet turned into a chip.
     */
    public String getInputText() {
        return completionView.currentCompletionText();
    }

    /**
     * Turns typed text into a chip, then checks every address; the first bad one shows errorMsg
     * and gives false.
     */
    public boolean validateMails(String errorMsg) {
        // Text that is only blanks is not completed, so it cannot become a contact with an empty
        // address.
        if (!TextUtils.isEmpty(getInputText().trim())) {
            completionView.performCompletion();
        }
        for (Contact contact : contacts) {
            if (contact.email == null || !Patterns.EMAIL_ADDRESS.matcher(contact.email.trim()).matches()) {
                // A null address adds nothing after the message.
                Utils.showToast(errorMsg + " " + (contact.email == null ? "" : contact.email));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTokenAdded(Contact token) {
        // Typed chips join the list here. Chips that addContact already recorded are skipped by
        // address.
        if (!containsContact(token)) {
            contacts.add(token);
        }
        if (listener != null) {
            listener.onInputTextChanged(this);
        }
    }

    @Override
    public void onTokenRemoved(Contact token) {
        // Only the first entry with the removed address is dropped. The loop ends right after the
        // removal, so no index shifts are stepped over.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).email != null && contacts.get(i).email.equals(token.email)) {
                contacts.remove(i);
                break;
            }
        }
        if (listener != null) {
            listener.onInputTextChanged(this);
        }
    }
}
