package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

public class SendOrSaveListener implements DialogInterface.OnClickListener {

    public final boolean sendFlag;
    public final ComposeMailActivity activity;

    public SendOrSaveListener(ComposeMailActivity instance, boolean sendT) {
        activity = instance;
        sendFlag = sendT;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Nothing more happens when resizeAttachedImagesOf returns true. On false, sendFlag
        // chooses between downloading before saving and saving then finishing.
        if (!ComposeMailActivity.resizeAttachedImagesOf(activity, true)) {
            if (sendFlag) {
                ComposeMailActivity.downloadAttachmentsThenSave(activity);
            } else {
                ComposeMailActivity.saveDraftAndFinish(activity);
            }
        }
    }
}
