/*
 * Shows a confirm dialog for one contact. The dialog is built each time show is called, and only
 * the OK button reaches the listener, passing the contact given at construction.
 */
package com.garritor.smarttool.fastemail.ui.compose.customview;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;

/**
 * Asks whether to remove one address from a recipient field; OK is reported to the listener.
 */
public class RemoveInputMailDialog {
    public final Context context;
    public final Contact contact;
    /**
     * May be null; OK then only closes the dialog.
     */
    public final RemoveConfirmListener listener;

    public interface RemoveConfirmListener {
        void onRemoveConfirmed(Contact contact);
    }

    public RemoveInputMailDialog(Context context, Contact contact, RemoveConfirmListener listener) {
        this.context = context;
        this.contact = contact;
        this.listener = listener;
    }

    public void show() {
        // The title is the raw address, whatever name the contact has.
        new AlertDialog.Builder(context)
                .setTitle(contact.email)
                .setMessage(R.string.msg_remove_input_mail)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onRemoveConfirmed(contact);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
