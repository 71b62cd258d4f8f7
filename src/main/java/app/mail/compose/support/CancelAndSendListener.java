/*
 * DialogInterface click handler for a compose-screen dialog; it ignores which button was pressed
 * and behaves the same for any of them.
 */
package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

/**
 * Closes the dialog first, then has the activity start sending the email.
 */
public class CancelAndSendListener implements DialogInterface.OnClickListener {

    public final ComposeMailActivity activity;

    public CancelAndSendListener(ComposeMailActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also fires the dialog's cancel listener if one is set, before
        // the send starts.
        dialog.cancel();
        activity.sendEmail();
    }
}
