package com.garritor.smarttool.fastemail.ui.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.c.c_2;

import com.garritor.smarttool.fastemail.R;

/**
 * Binds CustomRecyclerView's child views by id. unbind nulls all six and may run only once.
 */
public class CustomRecyclerView_ViewBinding implements Unbinder {
  public CustomRecyclerView target;

  public CustomRecyclerView_ViewBinding(CustomRecyclerView target, View source) {
    this.target = target;

    target.recyclerView = c_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flLoadingView = c_2.c(source, R.id.fl_loading_view, "field 'flLoadingView'", ViewGroup.class);
    target.tvEmptyText = c_2.c(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    // The only field bound through c_2.b, with no class argument.
    target.llEmptyViewContainer = c_2.b(source, R.id.ll_empty_view_container, "field 'llEmptyViewContainer'");
    target.flAdsContainer = c_2.c(source, R.id.fl_ads_container, "field 'flAdsContainer'", ViewGroup.class);
    target.llEmpty = c_2.c(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomRecyclerView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flLoadingView = null;
    target.tvEmptyText = null;
    target.llEmptyViewContainer = null;
    target.flAdsContainer = null;
    target.llEmpty = null;
  }
}
