/*
 * Lists the entries of the directory being browsed in the compose file picker, one card per
 * FileItem, with name, icon, modification time and either size or child count. A tap on a folder
 * makes the FilesManagerActivity's StorageBrowser list that folder; a tap on a file toggles its
 * selection, keeping the item's selected flag and the activity's selectedFiles in step and
 * refreshing the activity's summary bar. Selection is drawn on bind as a tinted background and a
 * tick icon. The handlers use the activity's public fields, so they assume the listener is that
 * activity.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.FilesManagerActivity;

import app.mail.compose.support.FileItem;
import app.mail.compose.support.StorageBrowser;
import app.main.Utils;
import app.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FilesManagerAdapter extends RecyclerView.Adapter {
    /**
     * Must be a FilesManagerActivity when set, because ViewHolder.onClick casts it; null makes
     * taps do nothing.
     */
    public FilesSelectionListener listener;
    /**
     * Stored as passed; null or empty yields zero rows.
     */
    public ArrayList<FileItem> items;
    public Context context;


    public FilesManagerAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Declares no methods; it only marks the listener, which the click code casts to the activity.
     */
    public interface FilesSelectionListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlt_main)
        public RelativeLayout rltMain;
        @BindView(R.id.iv_select)
        public ImageView imvSelected;
        @BindView(R.id.iv_thumbnail)
        public ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_more_info)
        public TextView tvMoreInfo;
        @BindView(R.id.tv_capacity)
        public TextView tvCapacity;
        @BindView(R.id.cv_container)
        public CardView cvContainer;
        /**
         * Set on each bind so onClick acts on the entry this recycled row currently shows.
         */
        public FileItem file;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cv_container)
        public void onClick(View view) {
            // The listener must be the FilesManagerActivity, whose browser and selection state this
            // click changes.
            switch (view.getId()) {
                case R.id.cv_container:
                    if (listener != null) {
                        FilesManagerActivity activity = (FilesManagerActivity) listener;
                        // Directories open instead of toggling, so a folder never enters
                        // selectedFiles.
                        if (file.directory) {
                            // Open the folder
                            activity.mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                            StorageBrowser browser = activity.fileNavigator;
                            // rootsLoaded is cleared before listing; currentDir is assigned inside
                            // the argument, so it already holds the new folder when listDirectory
                            // runs.
                            browser.rootsLoaded = false;
                            browser.listDirectory(browser.currentDir = new File(file.path));
                        } else {
                            // Toggle the file's selection
                            if (!file.selected) {
                                // Only adding is gated: the check runs against the current
                                // selection before this file joins it, while removal is always
                                // allowed.
                                if (activity.hasOversizedAttachments()) {
                                    return;
                                }
                                file.selected = true;
                                // Selection is tracked with new File objects; the removal below
                                // finds its match because File equality compares paths.
                                activity.selectedFiles.add(new File(file.path));
                            } else {
                                file.selected = false;
                                activity.selectedFiles.remove(new File(file.path));
                            }
                            // Redraws every row so the tint and tick follow the new selected flag.
                            activity.adapter.notifyDataSetChanged();
                            if (!activity.selectedFiles.isEmpty()) {
                                // The entrance animation plays only when the bar was not already
                                // showing, so further selections do not replay it.
                                if (activity.lnlInfoFilesSelect.getVisibility() != View.VISIBLE) {
                                    activity.lnlInfoFilesSelect.setVisibility(View.VISIBLE);
                                    ViewUtils.animateVisibility(activity.lnlInfoFilesSelect, true);
                                }
                            } else {
                                activity.lnlInfoFilesSelect.setVisibility(View.GONE);
                            }
                            // Example: with three files selected this reads the msg_select string,
                            // a space, then '3, ', followed by the total size set on the next
                            // line.
                            activity.tvQuantitySelect.setText(activity.getString(R.string.msg_select) + " "
                                    + activity.selectedFiles.size() + ", ");
                            activity.tvAllSizeSelect.setText(Utils.formatFileSize(Utils.getTotalFileSize(activity.selectedFiles)));
                        }
                    }
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_manager_compose, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FileItem file = items.get(position);
        vh.file = file;
        vh.tvName.setText(file.name);
        vh.imvThumbnail.setImageResource(getImageIcon(vh.file));
        long modifyLong = vh.file.modifiedTime;
        String dateString = "";
        // A zero modification time leaves the date blank. Otherwise the long goes to
        // DateFormat.format, which takes a Number as milliseconds, and is formatted in the default
        // locale and time zone with a 12-hour hh field.
        if (modifyLong != 0) {
            SimpleDateFormat sfd = new SimpleDateFormat("MM/dd/yyyy, hh:mm");
            dateString = sfd.format(modifyLong);
        }
        vh.tvMoreInfo.setText(dateString);
        // Files show their formatted size; folders show their child count.
        if (!vh.file.directory) {
            String size = Utils.formatFileSize(vh.file.size);
            vh.tvCapacity.setText(size);
        } else {
            StringBuilder count = new StringBuilder(String.valueOf(vh.file.childCount) + " ");
            // Only exactly one takes the singular string, so zero reads as '0 ' plus the plural
            // items string.
            if (vh.file.childCount == 1) {
                count.append(context.getString(R.string.item));
            } else {
                count.append(context.getString(R.string.items));
            }
            vh.tvCapacity.setText(count.toString());
        }
        // Tint and tick are both set on every bind, so a recycled row never keeps the previous
        // item's selection look.
        vh.rltMain.setBackgroundColor(ContextCompat.getColor(context, vh.file.selected ?
                R.color.white_light_card_view : R.color.white));
        vh.imvSelected.setVisibility(vh.file.selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Folder is tested first, then image, then video by path, and anything else gets the default
     * gray file icon.
     */
    private int getImageIcon(FileItem item) {
        int resId;
        if (item.directory) {
            resId = R.drawable.ic_folder_gray;
        } else if (Utils.isImageFile(item.path)) {
            resId = R.drawable.ic_image_gray;
        } else if (Utils.isVideoFile(item.path)) {
            resId = R.drawable.ic_video_gray;
        } else {
            resId = R.drawable.ic_file_default_gray;
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else return 0;
    }
}
