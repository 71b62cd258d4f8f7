package app.mail.compose.support;

import android.text.TextUtils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

import app.main.Utils;
import ui.detail.listener.AbstractDetailTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a progress dialog while attachments load, then saves the draft and closes the screen.
 * When one could not be loaded, nothing is saved and the screen stays open.
 */
public class AttachmentLoadCallback extends AbstractDetailTask<List<EmailAttachmentFile>> {

    public final ComposeMailActivity activity;
    public final ArrayList attachments;

    public AttachmentLoadCallback(ComposeMailActivity instance, ArrayList attachments) {
        this.activity = instance;
        this.attachments = attachments;
    }

    @Override
    public void loadData() {
        activity.attachmentProgressDialog.show();
    }

    @Override
    public void onProgress(Integer progress) {
    }

    @Override
    public void onSuccess(Object result) {
        List<EmailAttachmentFile> obj = (List<EmailAttachmentFile>) result;
        // One attachment with neither a path nor a downloaded path rejects the whole list. An
        // empty list passes the check.
        boolean success = true;
        Iterator iterator = obj.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            EmailAttachmentFile attachment = (EmailAttachmentFile) iterator.next();
            if (TextUtils.isEmpty(attachment.path) && TextUtils.isEmpty(attachment.getPathDownloaded())) {
                success = false;
                break;
            }
        }
        if (success) {
            attachments.addAll(obj);
            activity.attachFiles = attachments;
            activity.storeDraft();
        }
        // Errors from dismissing are ignored. A draft that could not be saved says so and keeps
        // the screen open, so the user's work stays.
        try {
            if (activity.attachmentProgressDialog != null && activity.attachmentProgressDialog.isShowing()) {
                activity.attachmentProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        Utils.showToast(success ? R.string.msg_save_draft : R.string.m_error_common);
        if (success) activity.finish();
    }
}
