/*
 * Closes the dialog by cancelling it and does nothing more; the compose activity passed to the
 * constructor is not kept.
 */
package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(ComposeMailActivity instance) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
