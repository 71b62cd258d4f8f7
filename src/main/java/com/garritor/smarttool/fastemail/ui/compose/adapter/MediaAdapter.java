/*
 * Shows media offered for attaching as a grid of thumbnails, one cell per MediaObj, with a video
 * badge and a selection tick. Tapping a cell toggles its selection in both the MediaObj flag and
 * the AllMediaActivity's selectedMedia list, then updates the activity's count and total-size bar
 * and redraws the grid. The click code assumes the listener is that activity.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.MediaObj;
import com.garritor.smarttool.fastemail.ui.compose.AllMediaActivity;

import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an AllMediaActivity when set, since onClick casts it; null disables selection.
     */
    public MediaSelectionListener listener;
    public Context context;
    public ArrayList<MediaObj> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_thumbnail)
        public ImageView imgThumbnail;
        @BindView(R.id.imv_is_video)
        public ImageView imvIsVideo;
        @BindView(R.id.imv_select)
        public ImageView imvSelect;
        /**
         * Reassigned on every bind so a tap toggles the item this recycled cell now shows.
         */
        public MediaObj media;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cv_container)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    if (listener != null) {
                        AllMediaActivity activity = (AllMediaActivity) listener;
                        // Toggle the media's selection
                        if (media.isSelect()) {
                            activity.selectedMedia.remove(media);
                            media.setSelect(false);
                        } else {
                            if (activity.hasOversizedAttachments()) {
                                return;
                            }
                            activity.selectedMedia.add(media);
                            media.setSelect(true);
                        }
                        // Example: after the last selected item is removed the list is empty, so
                        // the info bar hides while the count reads msg_select followed by ' 0, '.
                        activity.lnlInfoSelectFile.setVisibility(activity.selectedMedia.isEmpty() ? View.GONE : View.VISIBLE);
                        activity.tvQuantitySelect.setText(activity.getString(R.string.msg_select) + " "
                                + activity.selectedMedia.size() + ", ");
                        activity.tvAllSize.setText(Utils.formatFileSize(Utils.getMediaTotalSize(activity.selectedMedia)));
                        // Redrawing through the activity's adapter reruns onBindViewHolder, which
                        // shows or hides each tick from its flag.
                        activity.mediaAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }



    public MediaAdapter(Context context, ArrayList<MediaObj> items) {
        this.context = context;
        this.items = items;
    }

    public interface MediaSelectionListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_media_compose, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        MediaObj obj = items.get(position);
        vh.media = obj;
        // Type 1 marks a video
        if (obj.getTypeFile() == 1) {
            vh.imvIsVideo.setVisibility(View.VISIBLE);
            // Videos use the bitmap already stored on the item; without one the image is cleared
            // so a recycled cell does not show another item's picture.
            if (obj.getThumbnail() != null) {
                vh.imgThumbnail.setImageBitmap(obj.getThumbnail());
            } else {
                vh.imgThumbnail.setImageDrawable(null);
            }
        } else {
            vh.imvIsVideo.setVisibility(View.GONE);
            // Non-video items load from their file path through AvatarHelper.
            AvatarHelper.loadImage(context, obj.getPath(), vh.imgThumbnail);
        }
        vh.imvSelect.setVisibility(obj.isSelect() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return items != null ? items.size() : 0;
    }
}
