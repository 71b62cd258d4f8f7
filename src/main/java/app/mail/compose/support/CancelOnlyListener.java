package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

/**
 * Closes the dialog only; the activity argument is ignored.
 */
public class CancelOnlyListener implements DialogInterface.OnClickListener {

    public CancelOnlyListener(ComposeMailActivity instance) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
