/*
 * Wires MainToolbarView to its layout: assigns both title fields and the toolbar, and attaches
 * debounced listeners on the title area and the filter and search buttons. Each listener forwards
 * the clicked view to onViewClicked, which dispatches by id. The three clickable views are kept in
 * fields so unbind can detach their listeners after clearing the target's fields; a second unbind
 * throws.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class MainToolbarView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor, null after unbind; unbind checks it to refuse a second call.
   */
  public MainToolbarView target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View lnlTitleView;

  public View btnFilterView;

  public View btnSearchView;

  public MainToolbarView_ViewBinding(
      final MainToolbarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lnl_title, "field 'lnlTitle' and method 'onViewClicked'");
    // The cast result is only a local; the check still fails if the title area is not a
    // LinearLayout.
    LinearLayout lnlTitle = Utils.castView(view, R.id.lnl_title, "field 'lnlTitle'", LinearLayout.class);
    lnlTitleView = view;
    // Passes the clicked view p0 on so onViewClicked can pick its branch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onViewClicked'");
    ImageButton btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", ImageButton.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    ImageButton btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar is bound last and is also required; a missing one throws here.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar_container, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainToolbarView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor assigned on the view.
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.toolBar = null;

    // Detaching the listeners stops these views from calling the unbound toolbar.
    lnlTitleView.setOnClickListener(null);
    lnlTitleView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
