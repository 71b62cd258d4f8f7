/*
 * Handles a dialog button that leaves the compose screen by cancelling the dialog, then finishing
 * the activity given at construction.
 */
package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final ComposeMailActivity activity;

    public FinishOnClickListener(ComposeMailActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
