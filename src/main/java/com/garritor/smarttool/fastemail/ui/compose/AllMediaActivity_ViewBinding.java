/*
 * ButterKnife binding for AllMediaActivity. The constructor finds each view by ID in source and
 * assigns it to the activity's fields, and a missing or wrongly typed view throws at bind time.
 * unbind nulls those same fields exactly once.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class AllMediaActivity_ViewBinding implements Unbinder {
  /**
   * target is set to null by unbind and serves as the marker that bindings were cleared.
   */
  public AllMediaActivity target;

  public AllMediaActivity_ViewBinding(AllMediaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, using the quoted field description in its message, when the
    // ID is absent or the view is not of the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'rvMedia'", RecyclerView.class);
    target.tvQuantitySelect = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantitySelect'", TextView.class);
    target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
    // The plain findRequiredView is used here because the field is typed as View, so no cast check
    // is needed.
    target.lnlInfoSelectFile = Utils.findRequiredView(source, R.id.lnl_info_select, "field 'lnlInfoSelectFile'");
    Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'viewEmpty'");
    Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'emptyAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AllMediaActivity target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mToolbar = null;
    target.rvMedia = null;
    target.tvQuantitySelect = null;
    target.tvAllSize = null;
    target.lnlInfoSelectFile = null;
    target.viewEmpty = null;
  }
}
