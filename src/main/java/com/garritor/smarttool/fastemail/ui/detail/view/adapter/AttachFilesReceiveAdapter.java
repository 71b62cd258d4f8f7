/*
 * Shows an email's received attachments as cards in a RecyclerView list. Each bind checks whether
 * a file with the attachment's name already exists inside the download directory and records that
 * path, or an empty string, on the attachment. It then shows either a preview of a downloaded
 * image or video, or a download icon with a placeholder chosen by file type. isInsideDir keeps the
 * joined path from pointing outside the download directory. Taps on a card go to
 * AttachFileDownloadClickListener with the holder and the bound position.
 */
package com.garritor.smarttool.fastemail.ui.detail.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;

import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;
import ui.detail.attach.AttachFileDownloadClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AttachFilesReceiveAdapter extends RecyclerView.Adapter {

    public OnAttachClickListener clickListener;
    /**
     * The constructor keeps the caller's list reference. A null list makes getItemCount return 0.
     */
    public ArrayList<EmailAttachmentFile> attachments;
    public Context context;

    public AttachFilesReceiveAdapter(Context context, ArrayList<EmailAttachmentFile> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive_name, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Replaced on every bind so the holder always refers to the current row's attachment, not
        // one left over from before recycling.
        EmailAttachmentFile attachment = attachments.get(position);
        holder.attachment = attachment;

        // A null or empty name hides the name view instead of showing blank text.
        if (TextUtils.isEmpty(attachment.getName())) {
            holder.tvFileName.setVisibility(View.GONE);
        } else {
            holder.tvFileName.setVisibility(View.VISIBLE);
            holder.tvFileName.setText(attachment.getName());
        }
        holder.tvFileSize.setText(Utils.formatFileSize(attachment.getSize()));

        // Set Image Thumb Nail
        String pathFile = Utils.joinPath(Utils.getDownloadDir(), attachment.getName());
        // Example: with the download dir resolving to /sdcard/Download and a name of ../notes.txt,
        // the joined path resolves to /sdcard/notes.txt. It fails the prefix check and is cleared
        // to "", the same as a file that was never downloaded.
        if (!isInsideDir(String.valueOf(Utils.getDownloadDir()), pathFile)
                || !new File(pathFile).exists()) {  //  Check file exist on sdcard
            pathFile = "";
        }
        // The empty string marks the attachment as not downloaded for the checks below.
        attachment.setPathDownloaded(pathFile);
        // The download area shows until the file is found downloaded, also on a recycled row.
        holder.rlProgressDownload.setVisibility(View.VISIBLE);
        // The labeled block lets the image and video branches skip the placeholder code with
        // break. A downloaded file that is neither image nor video falls through to the
        // placeholder code, with the progress area already hidden.
        setThumbnail:
        {
            if (!TextUtils.isEmpty(attachment.getPathDownloaded())) {
                holder.rlProgressDownload.setVisibility(View.GONE);

                // Check if image file show image
                if (Utils.isImageFile(attachment.getPathDownloaded())) {
                    AvatarHelper.loadImage(context, attachment.getPathDownloaded(), holder.imvThumbnail);
                    break setThumbnail;
                }

                // check if video file show video thumb
                if (Utils.isVideoFile(attachment.getPathDownloaded())) {
                    Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(attachment.getPathDownloaded(), MediaStore.Video.Thumbnails.MICRO_KIND);
                    holder.imvThumbnail.setImageBitmap(thumbBitmap);
                    break setThumbnail;
                }
            }

            // Show the download icon and a default icon for the file type
            holder.ivDownload.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // These checks run in order on the plain name, and the endsWith tests are
            // case-sensitive and need no leading dot. For example, "notes.docx" gets ic_wword,
            // while "data.XLSX" misses the spreadsheet test and, unless an earlier check matched,
            // gets ic_attach_file.
            if (Utils.isNullOrBlank(attachment.getName())) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            } else if (Utils.isImageFile(attachment.getName())) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_img_attachment);
            } else if (attachment.getName().endsWith("apk")) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
            } else if (attachment.getName().endsWith("html")) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_html);
            } else if (Utils.isVideoFile(attachment.getName())) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_attach_video);
            } else if (attachment.getName().endsWith("xls") || attachment.getName().endsWith("xlsx")) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_excel);
            } else if (attachment.getName().endsWith("doc") || attachment.getName().endsWith("docx")) {
                holder.imvThumbnail.setImageResource(R.drawable.ic_wword);
            } else {
                holder.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            }
        }

        // The listener captures the position at bind time, so it holds the index this row had when
        // it was last bound.
        holder.cvContainer.setOnClickListener(new AttachFileDownloadClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return attachments != null ? attachments.size() : 0;
    }

    /**
     * Compares canonical paths, which resolve "..", and appends a separator to the base so that
     * /sdcard/Download does not accept /sdcard/Download2/file. Any IOException while resolving
     * counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Row holder that binds its views by id when constructed. onBindViewHolder sets attachment,
     * and adapter points at the enclosing adapter instance.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_thumbnail)
        public ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        public TextView tvFileName;
        @BindView(R.id.tv_size_file)
        public TextView tvFileSize;
        @BindView(R.id.rl_progress_download)
        public RelativeLayout rlProgressDownload;
        @BindView(R.id.iv_download)
        public ImageView ivDownload;
        @BindView(R.id.progressbar)
        public ProgressBar progressBar;
        @BindView(R.id.cv_container)
        public CardView cvContainer;

        public EmailAttachmentFile attachment;
        public AttachFilesReceiveAdapter adapter = AttachFilesReceiveAdapter.this;
        public boolean downloading = false;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnAttachClickListener {
    }
}
