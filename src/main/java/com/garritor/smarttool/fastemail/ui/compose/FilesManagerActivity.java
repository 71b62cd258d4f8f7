/*
 * Lets the user browse device storage and either pick files to attach or pick a folder, then hands
 * the choice back to the caller as the activity result. StorageBrowser owns the browsing state
 * (rootsLoaded, currentDir and the two storage roots) and reports each listing through showFolder.
 * showFolder mirrors that listing into the list shared with the adapter, marking entries already
 * in selectedFiles. Back and the toolbar's close button move through the navigator's levels. The
 * done action checks the combined selection size against the mail attachment limit before
 * returning.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.adapter.FilesManagerAdapter;
import com.garritor.smarttool.fastemail.ui.compose.customview.EmptyRecyclerView;

import app.mail.adapter.BaseActivity;
import app.mail.compose.support.FileItem;
import app.mail.compose.support.StorageBrowser;
import app.mail.compose.support.StorageListener;
import app.main.Utils;
import app.mail.util.MailUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * File browser for attachments; normally returns the chosen files under "files_select", in folder
 * mode the current folder path under "EXTRA_SELECT_FOLDER_PATH".
 */
public class FilesManagerActivity extends BaseActivity implements FilesManagerAdapter.FilesSelectionListener, StorageListener {
  @BindView(R.id.view_empty)
  public View viewEmpty;
  @BindView(R.id.tool_bar)
  public Toolbar mToolbar;
  @BindView(R.id.lnl_info_select)
  public View lnlInfoFilesSelect;
  @BindView(R.id.tv_quantity)
  public TextView tvQuantitySelect;
  @BindView(R.id.tv_all_size)
  public TextView tvAllSizeSelect;
  @BindView(R.id.rv_files)
  public EmptyRecyclerView rvFiles;

  /**
   * Created in onCreate only after selectFolderMode is read; the activity drives it through
   * loadRoots and listDirectory and receives the results in showFolder.
   */
  public StorageBrowser fileNavigator;
  /**
   * Kept for the whole screen rather than per folder, so it drives the selected marks in every
   * folder, the size check on done and, in file mode, the returned list.
   */
  public ArrayList<File> selectedFiles = new ArrayList<>();
  public boolean selectFolderMode = false;
  /**
   * Overwritten on every showFolder call in folder mode, so it always holds the last path shown.
   */
  public String selectedFolderPath = "";

  public FilesManagerAdapter adapter;
  public LinearLayoutManager layoutManager;
  /**
   * The same list instance is handed to the adapter, so showFolder must clear and refill it in
   * place; assigning a new list would leave the adapter showing the old one.
   */
  public ArrayList<FileItem> fileItems;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_files_manger_compose);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_close);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    fileItems = new ArrayList<>();
    adapter = new FilesManagerAdapter(this, fileItems);
    // Routes the adapter's selection callbacks to this activity; onDestroy clears it again.
    adapter.listener = this;

    // EmptyRecyclerView shows viewEmpty instead of the list when the adapter has no items, for
    // example in an empty folder.
    rvFiles.setEmptyView(viewEmpty);
    rvFiles.setLayoutManager(layoutManager);
    rvFiles.setAdapter(adapter);

    // Without the extra the screen stays in file mode.
    if (getIntent().hasExtra("EXTRA_SELECT_FOLDER")) {
      selectFolderMode = getIntent().getBooleanExtra("EXTRA_SELECT_FOLDER", false);
    }

    // The navigator is created only after the mode is known, since it takes the mode at
    // construction.
    fileNavigator = new StorageBrowser(selectFolderMode);
    fileNavigator.listener = this;
    // The first listing arrives asynchronously or synchronously through showFolder, which fills
    // the list.
    fileNavigator.loadRoots();
  }

  /**
   * The parent step assigns currentDir inside the call argument, so the navigator's state is
   * updated before the parent directory is listed; root comparisons use File.equals on paths.
   */
  @Override
  public void onBackPressed() {
    // Back has three levels: at the roots list it closes the screen, at the top of external or
    // secondary storage it returns to the roots, and anywhere else it moves up one directory while
    // updating currentDir to match.
    if (fileNavigator.rootsLoaded) {
      //at the roots list, back closes this screen
      super.onBackPressed();
    } else if (fileNavigator.currentDir.equals(fileNavigator.externalRoot) ||
        fileNavigator.currentDir.equals(fileNavigator.secondaryRoot)) {
      //at top level of external files, back goes to roots
      fileNavigator.loadRoots();
    } else {
      //else go up one directory
      fileNavigator.listDirectory(fileNavigator.currentDir = fileNavigator.currentDir.getParentFile());
    }
  }

  @Override public void showFolder(ArrayList<FileItem> items, String path) {
    if (fileNavigator.rootsLoaded) {
      // At the roots list the toolbar shows the close icon.
      mToolbar.setNavigationIcon(R.drawable.ic_close);
      getSupportActionBar().setTitle("/");
    }
    // In folder mode the folder being shown is the choice, so whatever path was shown last is
    // returned on done.
    if (selectFolderMode) {
      selectedFolderPath = path;
    }
    fileItems.clear();
    // Each item is checked with a linear contains over selectedFiles, so the cost grows with
    // listing size times selection size.
    for (FileItem item : items) {
      // Selection is matched by File equality on the path, so files picked in one folder stay
      // marked when the user comes back to it.
      item.selected = selectedFiles.contains(new File(item.path));
      fileItems.add(item);
    }
    // A full refresh is used because the whole list was replaced, not individual rows.
    adapter.notifyDataSetChanged();
    getSupportActionBar().setTitle(path);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.files_media_menu, menu);
    return true;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Stops the adapter from calling back into the activity after it is destroyed.
    adapter.listener = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_done) {
      // An over-limit selection keeps the screen open and consumes the click without a result.
      if (hasOversizedAttachments()) return true;

      // The extra key depends on the mode, so the caller must read the key that matches the mode
      // it requested.
      Intent result = new Intent();
      if (selectFolderMode) {
        result.putExtra("EXTRA_SELECT_FOLDER_PATH", selectedFolderPath);
      } else {
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the whole selection travels in the bundle as one value.
        bundle.putSerializable("files_select", selectedFiles);
        result.putExtras(bundle);
      }
      setResult(Activity.RESULT_OK, result);
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Returns true and shows a toast with the limit when the selected files together exceed the
   * attachment limit.
   */
  public final boolean hasOversizedAttachments() {
    // The check always uses selectedFiles, so it also runs in folder mode.
    long totalSize = Utils.getTotalFileSize(selectedFiles);
    if (!MailUtils.isWithinAttachmentLimit(totalSize)) {
      // The toast text is the string resource, a space, then the limit value as MailUtils returns
      // it.
      Utils.showToast(Utils.formatMessage(
          getString(R.string.msg_over_size_attach_files) + " " + MailUtils.getAttachmentSizeLimit()));
      return true;
    }
    return false;
  }
}
