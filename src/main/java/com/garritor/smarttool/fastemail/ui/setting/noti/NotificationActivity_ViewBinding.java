/*
 * Connects NotificationActivity's fields to views in the layout and sends clicks on the three
 * switch rows and the two time rows to its onClick; unbind reverses this. The time rows get a
 * click listener but no field on the activity, so their references live only in this class. A
 * missing required view makes the constructor fail. unbind may run once, and a second call throws.
 */
package com.garritor.smarttool.fastemail.ui.setting.noti;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;

public class NotificationActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the second-call check tests that null.
   */
  public NotificationActivity target;

  public View btnEnableNotificationView;

  public View btnTimeDisturbView;

  public View btnEnableSoundView;

  /**
   * fromTimeView and toTimeView hold the start and end time rows only so that unbind can remove
   * their listeners.
   */
  public View fromTimeView;

  public View toTimeView;

  /**
   * Each switch row is found as a View, cast to ItemSetting for the activity's field, then given a
   * debouncing click listener, so a type mismatch in the layout fails during binding.
   */
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "field 'btnEnableNotification' and method 'onClick'");
    target.btnEnableNotification = Utils.castView(view, R.id.btn_enable_notification, "field 'btnEnableNotification'", ItemSetting.class);
    btnEnableNotificationView = view;
    // All five listeners call the same onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_disturb, "field 'btnTimeDisturb' and method 'onClick'");
    target.btnTimeDisturb = Utils.castView(view, R.id.btn_time_disturb, "field 'btnTimeDisturb'", ItemSetting.class);
    btnTimeDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_sound, "field 'btnEnableSound' and method 'onClick'");
    target.btnEnableSound = Utils.castView(view, R.id.btn_enable_sound, "field 'btnEnableSound'", ItemSetting.class);
    btnEnableSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // looked up only to check that the view is present
    Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.lnl_Time_disturb = Utils.findRequiredView(source, R.id.lnl_Time_disturb, "field 'lnl_Time_disturb'");
    target.tvTimeToTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeToTitle, "field 'tvTimeToTitle'", TextView.class);
    target.tvTimeTo = Utils.findRequiredViewAsType(source, R.id.tvTimeTo, "field 'tvTimeTo'", TextView.class);
    target.tvTimeFromTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeFromTitle, "field 'tvTimeFromTitle'", TextView.class);
    target.tvTimeFrom = Utils.findRequiredViewAsType(source, R.id.tvTimeFrom, "field 'tvTimeFrom'", TextView.class);
    // The description names only the method because no field is bound for this row.
    view = Utils.findRequiredView(source, R.id.lnl_disturb_from, "method 'onClick'");
    fromTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_disturb_to, "method 'onClick'");
    toTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.btnEnableNotification = null;
    target.btnTimeDisturb = null;
    target.btnEnableSound = null;
    target.lnl_Time_disturb = null;
    target.tvTimeToTitle = null;
    target.tvTimeTo = null;
    target.tvTimeFromTitle = null;
    target.tvTimeFrom = null;

    btnEnableNotificationView.setOnClickListener(null);
    btnEnableNotificationView = null;
    btnTimeDisturbView.setOnClickListener(null);
    btnTimeDisturbView = null;
    btnEnableSoundView.setOnClickListener(null);
    btnEnableSoundView = null;
    // The time rows are detached the same way as the switch rows, so no picker can open after
    // unbinding.
    fromTimeView.setOnClickListener(null);
    fromTimeView = null;
    toTimeView.setOnClickListener(null);
    toTimeView = null;
  }
}
