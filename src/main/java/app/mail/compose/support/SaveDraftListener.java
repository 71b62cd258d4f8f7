/*
 * Dialog button handler on the compose screen that saves the current email as a draft, choosing
 * its path from network state captured when the listener was built.
 */
package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

public class SaveDraftListener implements DialogInterface.OnClickListener {

    /**
     * A snapshot taken by the creator; it is not refreshed when the button is pressed.
     */
    public final boolean networkAvailable;
    public final ComposeMailActivity activity;

    public SaveDraftListener(ComposeMailActivity instance, boolean networkAvailable) {
        activity = instance;
        this.networkAvailable = networkAvailable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before any save work begins.
        dialog.cancel();
        // Nothing more happens when resizeAttachedImagesOf returns true. On false, networkAvailable
        // chooses between downloading before saving and saving then finishing.
        if (!ComposeMailActivity.resizeAttachedImagesOf(activity, true)) {
            if (networkAvailable) {
                ComposeMailActivity.downloadAttachmentsThenSave(activity);
            } else {
                ComposeMailActivity.saveDraftAndFinish(activity);
            }
        }
    }
}
