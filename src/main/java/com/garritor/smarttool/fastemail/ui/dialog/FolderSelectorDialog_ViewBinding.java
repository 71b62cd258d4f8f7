/*
 * Connects FolderSelectorDialog's title and list fields to views in the inflated layout, and
 * clears them again on unbind. Utils.findRequiredViewAsType throws if either id is missing or the
 * view has another type. unbind works only once: the target is set to null, so a second call
 * throws IllegalStateException.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class FolderSelectorDialog_ViewBinding implements Unbinder {
    public FolderSelectorDialog target;

    public FolderSelectorDialog_ViewBinding(FolderSelectorDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FolderSelectorDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.linearLayout = null;
    }
}
