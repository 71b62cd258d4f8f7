/*
 * Lists images and videos from the shared media store on a background thread and feeds them one at
 * a time into an AllMediaActivity's list and adapter. doInBackground queries images, then videos,
 * and publishes each row as a MediaObj. onProgressUpdate appends it and announces one inserted
 * row. onPostExecute sorts the whole list, refreshes the adapter and shows either the list or the
 * empty view. The host field must be set before results arrive, or they are dropped.
 */
package app.mail.compose.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.garritor.smarttool.fastemail.data.entity.MediaObj;
import com.garritor.smarttool.fastemail.ui.compose.AllMediaActivity;

import app.mail.util.MailUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MediaLoadTask extends AsyncTask<Void, Object, Object> {

    public Context context;
    /**
     * Set by the caller and cast to AllMediaActivity, so any other implementer fails with
     * ClassCastException; null makes the updates and the final pass do nothing.
     */
    public MediaTaskHost host;

    public MediaLoadTask(Context argContext) {
        this.context = argContext;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Void... params) {
        if (this.context != null) {
            ContentResolver contentResolver = this.context.getContentResolver();

            String[] fields = new String[]{"_id", "_data", "_display_name", "_size", "date_added"};
            Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fields, null, null, null);
            // Walks the cursor from its last row back to the first; type 0 marks images, which are
            // published without a size check.
            for (int i = cur.getCount() - 1; i >= 0; i--) {
                cur.moveToPosition(i);
                MediaObj obj = new MediaObj();
                obj.setTypeFile(0);
                obj.setPath(cur.getString(cur.getColumnIndex("_data")));
                obj.setName(cur.getString(cur.getColumnIndex("_display_name")));
                obj.setSize(cur.getLong(cur.getColumnIndex("_size")));
                obj.setDate(cur.getLong(cur.getColumnIndex("date_added")));
                publishProgress(obj);
            }
            cur.close();

            fields = new String[]{"_id", "_data", "_display_name", "_size", "date_added"};
            cur = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fields, null, null, null);
            for (int i = cur.getCount() - 1; i >= 0; i--) {
                cur.moveToPosition(i);
                MediaObj obj = new MediaObj();
                // Type 1 marks videos, each of which gets a mini thumbnail generated from its file
                // path.
                obj.setTypeFile(1);
                obj.setPath(cur.getString(cur.getColumnIndex("_data")));
                obj.setName(cur.getString(cur.getColumnIndex("_display_name")));
                obj.setSize(cur.getLong(cur.getColumnIndex("_size")));
                obj.setDate(cur.getLong(cur.getColumnIndex("date_added")));
                obj.setThumbnail(ThumbnailUtils.createVideoThumbnail(obj.getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
                // Only videos that pass MailUtils.isWithinAttachmentLimit reach the list.
                if (MailUtils.isWithinAttachmentLimit(obj.getSize())) {
                    publishProgress(obj);
                }
            }
            cur.close();
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (this.host != null) {
            MediaObj obj = (MediaObj) values[0];
            AllMediaActivity activity = (AllMediaActivity) this.host;
            activity.allMedia.add(obj);
            try {
                // The index of the item just added, so the first item gives position 0; any
                // exception from the adapter is ignored.
                int position = activity.allMedia.size() - 1;
                if (position >= 0 && position < activity.allMedia.size()) {
                    activity.mediaAdapter.notifyItemRangeInserted(position, 1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPostExecute(Object media) {
        super.onPostExecute(media);
        if (this.host != null) {
            AllMediaActivity activity = (AllMediaActivity) this.host;
            // Sorting with MediaObj's own ordering replaces the arrival order, so the whole
            // adapter is refreshed rather than single rows.
            Collections.sort(activity.allMedia);
            activity.mediaAdapter.notifyDataSetChanged();
            ArrayList<MediaObj> mediaList = activity.allMedia;
            if (mediaList != null && mediaList.size() > 0) {
                activity.viewEmpty.setVisibility(View.GONE);
                activity.rvMedia.setVisibility(View.VISIBLE);
            } else {
                activity.rvMedia.setVisibility(View.GONE);
                activity.viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }


    public interface MediaTaskHost {
    }
}
