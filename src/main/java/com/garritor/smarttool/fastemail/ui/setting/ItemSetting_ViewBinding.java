/*
 * Finds the four child views of an ItemSetting row by id and stores them in the row's fields.
 * unbind nulls those fields again.
 */
package com.garritor.smarttool.fastemail.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class ItemSetting_ViewBinding implements Unbinder {
    public ItemSetting target;

    public ItemSetting_ViewBinding(ItemSetting target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the view has a
        // different type, and the message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'",
                SwitchCompat.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        ItemSetting target = this.target;
        // Stops a second unbind, which would find target already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSub = null;
        target.switcher = null;
        target.ivSetting = null;
    }
}
