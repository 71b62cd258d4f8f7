/*
 * List-dialog callback for the attachment image size choice on the compose screen. The chosen
 * position first fills the outgoing email from the matching attachment list the activity holds,
 * then either sends or, with forceSave, saves a draft. The activity's lists are read and changed
 * directly, so this listener and the activity share that state.
 */
package app.mail.compose.support;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

import app.main.Utils;

public class ImageSizeChoiceListener implements MaterialDialog.ListCallback {

    /**
     * Fixed at construction: true takes the save path below, false the send path.
     */
    public final boolean forceSave;
    public final ComposeMailActivity activity;

    public ImageSizeChoiceListener(ComposeMailActivity instance, boolean forceSave) {
        activity = instance;
        this.forceSave = forceSave;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Positions 0, 1 and 2 pick the small, medium and large sets. Any other position keeps
        // attachFiles unchanged.
        if (which == 0) {
            activity.fillOutgoingEmail(activity.smallSizeAttachFiles);
        } else if (which == 1) {
            activity.fillOutgoingEmail(activity.mediumSizeAttachFiles);
        } else if (which == 2) {
            activity.fillOutgoingEmail(activity.largeSizeAttachFiles);
        } else {
            activity.fillOutgoingEmail(activity.attachFiles);
        }
        // With forceSave, the chosen set replaces attachFiles in place. Without it, the email is
        // validated and sent instead.
        if (forceSave) {
            // Network state is read once, before the lists change, and decides the save path
            // below.
            boolean online = Utils.isNetworkAvailable();
            if (which == 0) {
                // Clear then addAll keeps the same attachFiles list object. For position 3 or
                // beyond, attachFiles stays as it was, matching what fillOutgoingEmail received.
                activity.attachFiles.clear();
                activity.attachFiles.addAll(activity.smallSizeAttachFiles);
            } else if (which == 1) {
                activity.attachFiles.clear();
                activity.attachFiles.addAll(activity.mediumSizeAttachFiles);
            } else if (which == 2) {
                activity.attachFiles.clear();
                activity.attachFiles.addAll(activity.largeSizeAttachFiles);
            }
            // True from isNetworkAvailable downloads attachments before saving. Otherwise the
            // draft is saved and the screen finishes.
            if (online) {
                ComposeMailActivity.downloadAttachmentsThenSave(activity);
            } else {
                ComposeMailActivity.saveDraftAndFinish(activity);
            }
        } else {
            // The send path leaves attachFiles unchanged, even when a resized set was put into the
            // email.
            activity.validateAndSend();
        }
    }
}
