package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

/**
 * Closes the dialog first, then starts sending through the activity.
 */
public class CancelAndReloadListener implements DialogInterface.OnClickListener {

    public final ComposeMailActivity activity;

    public CancelAndReloadListener(ComposeMailActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.sendEmail();
    }
}
