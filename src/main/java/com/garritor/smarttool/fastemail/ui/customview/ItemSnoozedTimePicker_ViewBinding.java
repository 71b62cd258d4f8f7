/*
 * Looks up the icon, title and time views of an ItemSnoozedTimePicker by id in source and assigns
 * them to its fields; each lookup fails if the view is missing or has another type. unbind nulls
 * those fields and the target reference.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class ItemSnoozedTimePicker_ViewBinding implements Unbinder {
  public ItemSnoozedTimePicker target;

  public ItemSnoozedTimePicker_ViewBinding(ItemSnoozedTimePicker target, View source) {
    this.target = target;

    target.imgItemSnoozedIcon = Utils.findRequiredViewAsType(source, R.id.img_item_snoozed_icon, "field 'imgItemSnoozedIcon'", ImageView.class);
    target.tvItemSnoozedTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_snoozed_title, "field 'tvItemSnoozedTitle'", TextView.class);
    target.tvItemSnoozedTime = Utils.findRequiredViewAsType(source, R.id.tv_item_snoozed_time, "field 'tvItemSnoozedTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSnoozedTimePicker target = this.target;
    // Throws on a second call because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemSnoozedIcon = null;
    target.tvItemSnoozedTitle = null;
    target.tvItemSnoozedTime = null;
  }
}
