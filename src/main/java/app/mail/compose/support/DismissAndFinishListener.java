/*
 * Handles a dialog button that abandons the compose screen: it dismisses the dialog, stops any
 * attachment loading through MailUtils, then finishes the activity given at construction.
 */
package app.mail.compose.support;

import android.content.DialogInterface;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

import app.mail.util.MailUtils;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {

    public final ComposeMailActivity activity;

    public DismissAndFinishListener(ComposeMailActivity instance) {
        activity = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MailUtils.cancelAttachmentLoading();
        activity.finish();
    }
}
