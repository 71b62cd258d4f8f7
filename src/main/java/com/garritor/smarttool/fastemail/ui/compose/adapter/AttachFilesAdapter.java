/*
 * Feeds a RecyclerView with the attachments of a message being composed, one card per
 * EmailAttachmentFile in the files list. For each row it looks for a local copy of the file,
 * writes the found path back into the attachment, and from that path shows an image preview, a
 * video frame or a type icon, plus the formatted size. Card taps go to the AttachActionListener,
 * while the delete button casts that listener to ComposeMailActivity and edits the activity's
 * attachFiles list directly. The path store is taken from the StoreHolder singleton when the
 * adapter is built.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

import app.mail.StoreHolder;
import app.mail.data.AttachmentPathStore;
import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;

import java.io.File;
import java.util.ArrayList;

public class AttachFilesAdapter extends RecyclerView.Adapter {
    /**
     * Receives card taps; onDeleteClick also casts it to ComposeMailActivity, so any other
     * implementation makes a delete tap throw ClassCastException. Null turns both the card and
     * delete taps into no-ops.
     */
    public AttachActionListener listener;
    /**
     * Stored as passed, so changes the caller makes to this list are what getItemCount and
     * onBindViewHolder see; null counts as empty.
     */
    public ArrayList<EmailAttachmentFile> files;
    /**
     * Last fallback lookup in resolveLocalPath, keyed by the file's safe name.
     */
    public AttachmentPathStore pathStore;
    public Context context;

    public interface AttachActionListener {
        void openAttachment(EmailAttachmentFile file, int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_container)
        public CardView cardView;
        @BindView(R.id.btn_delete)
        public ImageView btnDelete;
        @BindView(R.id.imv_thumbnail)
        public ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        public TextView tvFileName;
        @BindView(R.id.tv_size_file)
        public TextView tvFileSize;
        /**
         * Set on every bind so the click handlers act on the attachment this recycled holder
         * currently shows.
         */
        public EmailAttachmentFile file;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the adapter position captured when the row was last bound, passed on
         * unchanged with the file.
         */
        public void onCardClick(int position, View view) {
            if (listener != null) {
                listener.openAttachment(file, position);
            }
        }

        public void onDeleteClick(View view) {
            if (listener != null) {
                ComposeMailActivity activity = (ComposeMailActivity) listener;
                // Removal is by object, so it depends on EmailAttachmentFile equality; this
                // adapter sends no change notification here and leaves the update to
                // updateAttachmentViews.
                activity.attachFiles.remove(file);
                activity.updateAttachmentViews();
            }
        }

    }

    public AttachFilesAdapter(Context context, ArrayList<EmailAttachmentFile> files) {
        this.context = context;
        this.files = files;
        pathStore = StoreHolder.getInstance().pathStore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_name, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        EmailAttachmentFile file = files.get(position);
        vh.file = file;
        // An empty name hides the label. An image whose local copy is found also hides it, since
        // the thumbnail shows the picture; any other named file keeps the label visible.
        if (TextUtils.isEmpty(file.getName())) {
            vh.tvFileName.setVisibility(View.GONE);
        } else {
            if (Utils.isImageFile(file.getName()) && !TextUtils.isEmpty(resolveLocalPath(file))) {
                vh.tvFileName.setVisibility(View.GONE);
            } else {
                vh.tvFileName.setVisibility(View.VISIBLE);
            }
            vh.tvFileName.setText(file.getName());
        }
        // Overwrites the download path on the attachment object with what resolveLocalPath finds,
        // or with an empty string when no copy exists, so a stale path is dropped.
        // resolveLocalPath thus runs up to twice per bind, checking the file system each time.
        file.setPathDownloaded(resolveLocalPath(file));
        if (!TextUtils.isEmpty(file.getPathDownloaded())) {
            // File type is judged from the resolved path here, while the label test above used the
            // attachment name.
            if (Utils.isImageFile(file.getPathDownloaded())) {
                AvatarHelper.loadImage(context, file.getPathDownloaded(), vh.imvThumbnail);
            } else {
                if (Utils.isVideoFile(file.getPathDownloaded())) {
                    // Decoded synchronously during binding; a null result, as when the video
                    // cannot be read, falls back to the type icon.
                    Bitmap thumbVideo = ThumbnailUtils.createVideoThumbnail(file.getPathDownloaded(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbVideo != null) {
                        vh.imvThumbnail.setImageBitmap(thumbVideo);
                    } else {
                        showTypeIcon(vh, file);
                    }
                } else {
                    showTypeIcon(vh, file);
                }
            }
        } else {
            showTypeIcon(vh, file);
        }
        vh.tvFileSize.setText(Utils.formatFileSize(file.getSize()));
        // Listeners are replaced on each bind, so a recycled holder never keeps the previous
        // item's handlers.
        vh.cardView.setOnClickListener(view -> vh.onCardClick(position, view));
        vh.btnDelete.setOnClickListener(view -> vh.onDeleteClick(view));
    }

    /**
     * Picks a generic drawable by file type. The checks run in a fixed order and the first match
     * wins, so anything Utils classes as an image gets the image icon before other tests. Example:
     * name 'budget.xlsx' with no path, not classed as image or video, passes the apk and html
     * tests and gets ic_excel.
     */
    private void showTypeIcon(MyViewHolder holder, EmailAttachmentFile file) {
        String path;
        // Prefers the resolved download path and falls back to the attachment's own path field.
        if (TextUtils.isEmpty(file.getPathDownloaded())) {
            path = file.path;
        } else {
            path = file.getPathDownloaded();
        }
        // With neither a name nor a path there is nothing to test, so the generic icon is used.
        if (Utils.isNullOrBlank(file.getName()) && Utils.isNullOrBlank(path)) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            return;
        }
        // A null name becomes empty so the endsWith tests below can run on it.
        String name = file.getName() == null ? "" : file.getName();
        if (Utils.isImageFile(file.getName()) || Utils.isImageFile(path)) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_img_attachment);
        } else if (name.endsWith("apk") || (!TextUtils.isEmpty(path) && path.endsWith("apk"))) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
        } else if (name.endsWith("html") || (!TextUtils.isEmpty(path) && path.endsWith("html"))) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_html);
        } else if (Utils.isVideoFile(file.getName()) || Utils.isVideoFile(path)) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_attach_video);
        } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_excel);
        } else if (name.endsWith("doc") || name.endsWith("docx") || (!TextUtils.isEmpty(path) && (path.endsWith("doc") || path.endsWith("docx")))) {
            holder.imvThumbnail.setImageResource(R.drawable.ic_wword);
        } else {
            holder.imvThumbnail.setImageResource(R.drawable.ic_attach_file);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (files != null) {
            return files.size();
        }
        return 0;
    }

    /**
     * Returns the first existing local copy, trying in order the recorded download path, the
     * attachment directory, the public Downloads directory and the path store entry, the last
     * three by the file's safe name; returns an empty string, never null, when none exists.
     * Example: no recorded path and a copy only in Downloads returns the Downloads path.
     */
    public String resolveLocalPath(EmailAttachmentFile file) {
        String downloaded = file.getPathDownloaded();
        if (!TextUtils.isEmpty(downloaded) && new File(downloaded).exists()) return downloaded;
        String attachPath = Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(file));
        if (new File(attachPath).exists()) return attachPath;
        String downloadPath = Utils.joinPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), Utils.getSafeFileName(file));
        if (new File(downloadPath).exists()) return downloadPath;
        String pathStored = pathStore.getPath(Utils.getSafeFileName(file));
        // The blank check skips a missing store entry instead of building a File from it.
        if (!Utils.isNullOrBlank(pathStored) && new File(pathStored).exists()) return pathStored;
        return "";
    }
}
