/*
 * Fills the seven view fields of an AttachFilesReceiveAdapter row holder from the row's root view
 * and clears them again on unbind. Each lookup fails if its id is missing from the row layout the
 * adapter inflates. The holder's constructor runs this binding, so the fields are usable as soon
 * as the holder exists.
 */
package com.garritor.smarttool.fastemail.ui.detail.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class AttachFilesReceiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public AttachFilesReceiveAdapter.MyViewHolder target;

  public AttachFilesReceiveAdapter$MyViewHolder_ViewBinding(AttachFilesReceiveAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.cvContainer = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'cvContainer'", CardView.class);
    target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    // The name field binds to the tv_name id, and the thumbnail uses imv_thumbnail, an id the
    // contact screen also uses. No conflict arises because each lookup searches only this row's
    // view.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.rlProgressDownload = Utils.findRequiredViewAsType(source, R.id.rl_progress_download, "field 'rlProgressDownload'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AttachFilesReceiveAdapter.MyViewHolder target = this.target;
    // Nulling target first makes any later unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvContainer = null;
    target.imvThumbnail = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.ivDownload = null;
    target.rlProgressDownload = null;
    target.progressBar = null;
  }
}
