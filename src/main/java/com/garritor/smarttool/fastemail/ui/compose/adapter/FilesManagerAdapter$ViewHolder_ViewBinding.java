/*
 * Wires an inflated file-manager row into a FilesManagerAdapter.ViewHolder: it fills the holder's
 * seven view fields and routes clicks on the card container to the holder's onClick. unbind
 * reverses both steps, nulling the fields and removing the click listener, and may run only once.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class FilesManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FilesManagerAdapter.ViewHolder target;
    /**
     * Kept so unbind can remove the click listener from the same view after the holder's field is
     * cleared.
     */
    public View cardContainerView;

    public FilesManagerAdapter$ViewHolder_ViewBinding(final FilesManagerAdapter.ViewHolder target, View view) {
        this.target = target;
        // Looked up once and used both as the cvContainer field and as the click target; castView
        // throws if the view is not a CardView.
        View cardViewContainer = Utils.findRequiredView(view, R.id.cv_container, "field 'cvContainer' and method 'onClick'");
        target.cvContainer = Utils.castView(cardViewContainer, R.id.cv_container, "field 'cvContainer'", CardView.class);
        this.cardContainerView = cardViewContainer;
        // ButterKnife's debouncing listener drops a further click that arrives before its posted
        // reset, so a fast double tap calls onClick once.
        cardViewContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Each lookup throws if the id is absent from the row or the view has the wrong class,
        // naming the field in the message.
        target.rltMain = Utils.findRequiredViewAsType(view, R.id.rlt_main, "field 'rltMain'", RelativeLayout.class);
        target.imvSelected = Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'imvSelected'", ImageView.class);
        target.imvThumbnail = Utils.findRequiredViewAsType(view, R.id.iv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMoreInfo = Utils.findRequiredViewAsType(view, R.id.tv_more_info, "field 'tvMoreInfo'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(view, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is null after a first unbind, so a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        FilesManagerAdapter.ViewHolder viewHolder = this.target;
        this.target = null;
        viewHolder.cvContainer = null;
        viewHolder.rltMain = null;
        viewHolder.imvSelected = null;
        viewHolder.imvThumbnail = null;
        viewHolder.tvName = null;
        viewHolder.tvMoreInfo = null;
        viewHolder.tvCapacity = null;
        // Removing the listener stops a later tap from calling onClick on a holder whose view
        // fields are now null.
        this.cardContainerView.setOnClickListener(null);
        this.cardContainerView = null;
    }
}
