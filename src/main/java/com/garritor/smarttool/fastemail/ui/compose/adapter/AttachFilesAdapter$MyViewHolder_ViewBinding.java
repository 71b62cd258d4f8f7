/*
 * Binds the five views of an attachment row onto an AttachFilesAdapter.MyViewHolder and later
 * clears them. The constructor fills the holder's fields from the inflated row, and unbind nulls
 * them again, so holder code that runs after unbind sees null views.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class AttachFilesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public AttachFilesAdapter.MyViewHolder target;

    public AttachFilesAdapter$MyViewHolder_ViewBinding(final AttachFilesAdapter.MyViewHolder target, View view) {
        this.target = target;
        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // given class; the quoted field name goes into that message.
        target.cardView = Utils.findRequiredViewAsType(view, R.id.cv_container, "field 'cardView'", CardView.class);
        target.btnDelete = Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.imvThumbnail = Utils.findRequiredViewAsType(view, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(view, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
    }

    @Override
    public void unbind() {
        AttachFilesAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.cardView = null;
        target.btnDelete = null;
        target.imvThumbnail = null;
        target.tvFileName = null;
        target.tvFileSize = null;
    }
}
