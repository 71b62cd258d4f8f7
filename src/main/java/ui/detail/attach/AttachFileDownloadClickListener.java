/*
 * Click handler for an attachment row's download button. On a row not already downloading, it
 * stores the attachment and row position on the detail fragment, calls its
 * requestPermissionReadAndWrite and switches the row to its progress bar. The downloading flag
 * makes later taps do nothing.
 */
package ui.detail.attach;

import android.view.View;

import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.ui.detail.view.adapter.AttachFilesReceiveAdapter;
import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;

public class AttachFileDownloadClickListener implements View.OnClickListener {

    public final AttachFilesReceiveAdapter.MyViewHolder holder;
    public final int position;

    public AttachFileDownloadClickListener(AttachFilesReceiveAdapter.MyViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!holder.downloading) {
            // chua tai xong
            AttachFilesReceiveAdapter.OnAttachClickListener listener = holder.adapter.clickListener;
            if (listener != null) {
                EmailAttachmentFile attachment = holder.attachment;
                // The adapter's listener is expected to be the MailDetailFragment; any other
                // implementation throws ClassCastException here.
                MailDetailFragment fragment = (MailDetailFragment) listener;
                // The pending file and position are stored on the fragment before the permission
                // request is made.
                fragment.pendingFile = attachment;
                fragment.pendingTaskId = position;
                fragment.requestPermissionReadAndWrite();
            }
            // The progress state is shown even when no listener is set.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.ivDownload.setVisibility(View.GONE);
            holder.downloading = true;
        }
    }
}
