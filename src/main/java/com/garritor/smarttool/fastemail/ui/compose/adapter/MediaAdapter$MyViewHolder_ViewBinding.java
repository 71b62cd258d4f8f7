/*
 * Binds the three image views of a media grid cell onto a MediaAdapter.MyViewHolder and routes
 * debounced taps on the card container to the holder's onClick. unbind nulls those fields, removes
 * the listener and, because target is then null, throws if called again.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class MediaAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public MediaAdapter.MyViewHolder target;
    /**
     * The container is kept only here, not on the holder, so unbind can detach its click listener.
     */
    public View cardContainerView;

    public MediaAdapter$MyViewHolder_ViewBinding(final MediaAdapter.MyViewHolder target, View view) {
        this.target = target;
        target.imgThumbnail = Utils.findRequiredViewAsType(view, R.id.imv_thumbnail, "field 'imgThumbnail'", ImageView.class);
        target.imvIsVideo = Utils.findRequiredViewAsType(view, R.id.imv_is_video, "field 'imvIsVideo'", ImageView.class);
        target.imvSelect = Utils.findRequiredViewAsType(view, R.id.imv_select, "field 'imvSelect'", ImageView.class);
        // Needed only for the click handler, yet still required: a row layout without cv_container
        // makes binding throw.
        View cardViewContainer = Utils.findRequiredView(view, R.id.cv_container, "method 'onClick'");
        this.cardContainerView = cardViewContainer;
        cardViewContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        MediaAdapter.MyViewHolder viewHolder = this.target;
        this.target = null;
        viewHolder.imgThumbnail = null;
        viewHolder.imvIsVideo = null;
        viewHolder.imvSelect = null;
        // Detaching stops taps from reaching onClick once the holder's views are cleared.
        this.cardContainerView.setOnClickListener(null);
        this.cardContainerView = null;
    }
}
