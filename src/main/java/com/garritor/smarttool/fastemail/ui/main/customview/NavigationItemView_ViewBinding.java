package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class NavigationItemView_ViewBinding implements Unbinder {
    public NavigationItemView target;

    public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
        this.target = target;

        target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
        target.navText = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'navText'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        NavigationItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navIcon = null;
        target.navText = null;
        target.rootView = null;
    }
}
