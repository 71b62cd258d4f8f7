package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

/**
 * Only closes the dialog; the given activity is not kept.
 */
public class CancelIgnoreListener implements DialogInterface.OnClickListener {

    public CancelIgnoreListener(ComposeMailActivity instance) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
