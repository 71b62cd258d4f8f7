/*
 * Fills FilesManagerActivity's view fields by looking each id up under the inflated root view.
 * Each lookup fails with the quoted field description when the layout lacks a required view. The
 * constructor must run after the layout is set, and unbind reverses the assignments so the
 * activity stops holding its views. The instance is single use, because unbind can succeed only
 * once.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.customview.EmptyRecyclerView;

/**
 * Copies views from the inflated layout into the activity's fields; unbind nulls them again.
 */
public class FilesManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  public FilesManagerActivity target;

  /**
   * source is the root view searched for every id.
   */
  public FilesManagerActivity_ViewBinding(FilesManagerActivity target, View source) {
    this.target = target;

    // The typed lookup also casts the found view to the given class, so a mismatched layout
    // element fails here and not at first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    Utils.findRequiredViewAsType(source, R.id.view_large_native_ads, "field 'viewLargeNativeAds'", FrameLayout.class);
    target.lnlInfoFilesSelect = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoFilesSelect'");
    target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
    target.tvAllSizeSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSizeSelect'", TextView.class);
    // The list is looked up as EmptyRecyclerView so the field keeps its setEmptyView support.
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", EmptyRecyclerView.class);
    Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the instance field has already been nulled.
    FilesManagerActivity target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are exactly the fields the constructor assigned.
    target.mToolbar = null;
    target.viewEmpty = null;
    target.lnlInfoFilesSelect = null;
    target.tvQuantitySelect = null;
    target.tvAllSizeSelect = null;
    target.rvFiles = null;
  }
}
