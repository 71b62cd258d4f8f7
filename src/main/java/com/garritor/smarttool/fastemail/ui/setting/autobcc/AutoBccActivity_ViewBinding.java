/*
 * Binds the views of AutoBccActivity to its fields and routes clicks on the three ItemSetting rows
 * to its onClick; unbind undoes this. The constructor looks up each required view in source and
 * fails if one is absent. Clickable views are kept in fields of this class so unbind can detach
 * their listeners. unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.garritor.smarttool.fastemail.ui.setting.autobcc;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;

public class AutoBccActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  public AutoBccActivity target;

  public View btnAutoBccView;

  public View btnBbcMeView;

  public View btnBbcOthersView;

  /**
   * Each clickable row is first found as a plain View for the listener, then cast to ItemSetting
   * for the field, so a wrong view type in the layout fails at bind time.
   */
  public AutoBccActivity_ViewBinding(final AutoBccActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // inputCover is bound as a plain View; the activity only changes its visibility.
    target.inputCover = Utils.findRequiredView(source, R.id.amazing_view, "field 'inputCover'");
    // looked up only to check that the view is present
    Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
    view = Utils.findRequiredView(source, R.id.btn_auto_bcc, "field 'btnAutoBcc' and method 'onClick'");
    target.btnAutoBcc = Utils.castView(view, R.id.btn_auto_bcc, "field 'btnAutoBcc'", ItemSetting.class);
    btnAutoBccView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not toggle a switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bbc_me, "field 'btnBbcMe' and method 'onClick'");
    target.btnBbcMe = Utils.castView(view, R.id.btn_bbc_me, "field 'btnBbcMe'", ItemSetting.class);
    btnBbcMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bbc_other, "field 'btnBbcOthers' and method 'onClick'");
    target.btnBbcOthers = Utils.castView(view, R.id.btn_bbc_other, "field 'btnBbcOthers'", ItemSetting.class);
    btnBbcOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutoBccActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.inputCover = null;
    target.inputBccMailsView = null;
    target.btnAutoBcc = null;
    target.btnBbcMe = null;
    target.btnBbcOthers = null;

    // Removing the listeners stops later clicks from reaching onClick on an activity whose view
    // fields are now null.
    btnAutoBccView.setOnClickListener(null);
    btnAutoBccView = null;
    btnBbcMeView.setOnClickListener(null);
    btnBbcMeView = null;
    btnBbcOthersView.setOnClickListener(null);
    btnBbcOthersView = null;
  }
}
