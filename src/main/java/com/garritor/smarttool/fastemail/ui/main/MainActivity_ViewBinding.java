package com.garritor.smarttool.fastemail.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.DrawerLayoutHorizontalSupport;
import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;
import com.garritor.smarttool.fastemail.ui.main.customview.MainToolbarView;

/**
 * Assigns MainActivity's views to its fields by id. unbind() clears them again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MainToolbarView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayoutHorizontalSupport.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_content, "field 'navigationView'", MainNavigationView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.llProgress = Utils.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // Stored only in a local, so no MainActivity field receives it and unbind() has nothing to
    // clear for it.
    FrameLayout view_banner_ads_bottom =  Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared first, so a second unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.navView = null;
    target.llProgress = null;
    target.tvState = null;
  }
}
