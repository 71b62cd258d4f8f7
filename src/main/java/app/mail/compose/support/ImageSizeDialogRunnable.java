/*
 * Captures the compose activity and forceSave flag at construction, so the size dialog can be
 * opened later from a posted task.
 */
package app.mail.compose.support;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

import app.main.Utils;

/**
 * Meant to run later: hides the shared progress indicator, then opens the image size dialog with
 * forceSave.
 */
public class ImageSizeDialogRunnable implements Runnable {

    public final ComposeMailActivity activity;
    public final boolean forceSave;

    public ImageSizeDialogRunnable(ComposeMailActivity instance, boolean forceSave) {
        activity = instance;
        this.forceSave = forceSave;
    }


    @Override
    public void run() {
        // Progress is dismissed before the dialog opens, so the two are never on screen together.
        Utils.dismissProgress();
        ComposeMailActivity.showImageSizeDialog(activity, forceSave);
    }
}
