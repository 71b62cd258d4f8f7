/*
 * Connects the three child views of an ItemFilterTypeSelector. The constructor looks each one up
 * by id in source and assigns it to the matching field, and the lookup fails when a view is
 * missing or has another type. unbind clears those fields and the target reference.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class ItemFilterTypeSelector_ViewBinding implements Unbinder {
  public ItemFilterTypeSelector target;

  public ItemFilterTypeSelector_ViewBinding(ItemFilterTypeSelector target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemFilterTypeSelector target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvTitle = null;
    target.itemContainer = null;
  }
}
