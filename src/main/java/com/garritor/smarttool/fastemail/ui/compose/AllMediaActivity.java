/*
 * Screen that shows media items in a three-column grid and returns the chosen ones to its caller.
 * Each onResume empties the shared list and starts a fresh MediaLoadTask with this activity as its
 * host, cancelling any earlier task. The Done menu action checks the total size of selectedMedia
 * against the mail attachment limit. When the size fits, it returns the list under "media_select"
 * with RESULT_OK and finishes. onDestroy detaches the task and the adapter listener so neither
 * keeps a reference to this activity.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.MediaObj;
import com.garritor.smarttool.fastemail.ui.compose.adapter.MediaAdapter;

import app.mail.adapter.BaseActivity;
import app.mail.compose.support.MediaLoadTask;
import app.main.Utils;
import app.mail.util.MailUtils;

import java.util.ArrayList;

public class AllMediaActivity extends BaseActivity implements MediaAdapter.MediaSelectionListener, MediaLoadTask.MediaTaskHost {
  @BindView(R.id.tv_quantity)
  public TextView tvQuantitySelect;
  @BindView(R.id.tv_all_size)
  public TextView tvAllSize;
  @BindView(R.id.tool_bar)
  public Toolbar mToolbar;
  @BindView(R.id.rv_media)
  public RecyclerView rvMedia;
  @BindView(R.id.lnl_info_select)
  public View lnlInfoSelectFile;

  public MediaLoadTask loadTask;
  public MediaAdapter mediaAdapter;
  /**
   * allMedia is the same list instance handed to MediaAdapter, so clearing or filling it changes
   * what the grid shows once the adapter is notified.
   */
  public ArrayList<MediaObj> allMedia, selectedMedia;
  @BindView(R.id.ll_empty_view_container)
  public View viewEmpty;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_media_compose);
    // Binding has to come after setContentView, because it looks the views up in the layout that
    // call inflated.
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_close);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    getSupportActionBar().setTitle(getString(R.string.title_all_media));

    rvMedia.setNestedScrollingEnabled(true);
    allMedia = new ArrayList<>();
    selectedMedia = new ArrayList<>();

    // The adapter reports back through its listener field, which is set here and cleared again in
    // onDestroy.
    mediaAdapter = new MediaAdapter(this, allMedia);
    mediaAdapter.listener = this;
    rvMedia.setAdapter(mediaAdapter);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    rvMedia.setLayoutManager(gridLayoutManager);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.media_menu, menu);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.loadTask != null) {
      // The host is cleared before cancel(true), so the task no longer holds this activity as its
      // host.
      this.loadTask.host = null;
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
    mediaAdapter.listener = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_done) {
      // Returning true consumes the Done action but keeps the screen open. The user only sees the
      // toast and can change the selection.
      if (hasOversizedAttachments()) return true;

      Intent result = new Intent();
      Bundle bundle = new Bundle();
      // ArrayList is Serializable, so the whole selection travels in the result Intent under
      // "media_select".
      bundle.putSerializable("media_select", selectedMedia);
      result.putExtras(bundle);
      setResult(Activity.RESULT_OK, result);
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Sums the sizes of selectedMedia through Utils. If the total exceeds the limit, it shows a
   * toast with the message followed by the limit and returns true; otherwise it returns false.
   */
  public final boolean hasOversizedAttachments() {
    long totalSize = Utils.getMediaTotalSize(selectedMedia);
    if (!MailUtils.isWithinAttachmentLimit(totalSize)) {
      Utils.showToast(Utils.formatMessage(
          getString(R.string.msg_over_size_attach_files) + " " + MailUtils.getAttachmentSizeLimit()));
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The list is reloaded from scratch each time the screen comes to the front. It is cleared and
    // the adapter notified first, so items from an earlier load are not shown alongside new ones.
    allMedia.clear();
    mediaAdapter.notifyDataSetChanged();
    // Any task still running from an earlier resume is stopped, so two tasks are not loading at
    // the same time.
    if (this.loadTask != null) {
      this.loadTask.host = null;
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
    this.loadTask = new MediaLoadTask(this);
    this.loadTask.host = this;
    // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
    // AsyncTasks on the default serial executor.
    this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
