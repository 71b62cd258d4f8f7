/*
 * Connects MailFragment's three @BindView fields to the views with the matching ids in the
 * inflated layout, failing if any id is missing or has the wrong type. unbind nulls those fields
 * and can run only once per binding.
 */
package com.garritor.smarttool.fastemail.ui.main;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.CustomRecyclerView;
import com.garritor.smarttool.fastemail.ui.customview.HorizontalRefreshLayout;

public class MailFragment_ViewBinding implements Unbinder {
  public MailFragment target;

  public MailFragment_ViewBinding(MailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    target.horizontalRefreshView = Utils.findRequiredViewAsType(source, R.id.horizontal_refresh_view, "field 'horizontalRefreshView'", HorizontalRefreshLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MailFragment target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.horizontalRefreshView = null;
    target.mSwipeRefresh = null;
  }
}
