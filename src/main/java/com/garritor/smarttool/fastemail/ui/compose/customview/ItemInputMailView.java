/*
 * Inflates the chip layout and fills its text from the contact, keeping the contact and listener
 * given by the owning field.
 */
package com.garritor.smarttool.fastemail.ui.compose.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;

/**
 * One address chip inside EmailsCompletionViews: the contact's name, or its address when it has
 * none.
 */
public class ItemInputMailView extends LinearLayout {
    public Contact contact;
    public MailItemChangeListener listener;
    public TextView tvMail;

    /**
     * Marker type for whoever owns the chip.
     */
    public interface MailItemChangeListener {
    }

    public ItemInputMailView(Context context, Contact contact, MailItemChangeListener listener) {
        super(context);
        this.contact = contact;
        this.listener = listener;
        // The layout is attached to this view first, so tv_mail can be found in it.
        LayoutInflater.from(context).inflate(R.layout.item_input_mail_view, this, true);
        tvMail = findViewById(R.id.tv_mail);
        tvMail.setText(contact.getDisplayInfo());
    }
}
