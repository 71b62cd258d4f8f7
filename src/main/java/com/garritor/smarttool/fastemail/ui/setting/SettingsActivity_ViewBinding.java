/*
 * Connects SettingsActivity to its layout. The toolbar, the version text and five ItemSetting rows
 * go into the activity's fields. Twelve clickable views get a debounced listener that forwards to
 * the activity's single onClick. Each clickable view is also kept in a field of this binder so
 * unbind can detach its listener later. unbind clears the activity's fields first and then every
 * listener, and it can run only once.
 */
package com.garritor.smarttool.fastemail.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, and null means the bindings are already gone.
     */
    public SettingsActivity target;

    /**
     * Kept so unbind can remove the listener. The same row is also stored on the activity.
     */
    public View viewSercuPassword;

    public View viewEnableAvatar;

    public View viewEnableResize;

    public View viewEnableNotification;

    public View viewBcc;

    /**
     * The views from here on have no field on the activity, so this binder holds the only
     * reference to each of them.
     */
    public View viewHomePage;

    public View viewMoreApp;

    public View viewReport;

    public View viewRateApp;

    public View viewShareApp;

    public View viewPrivacyPolicy;

    public View viewCreateSignature;

    /**
     * target is final because every listener below calls target.onClick directly instead of going
     * through this.target.
     */
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw IllegalStateException when a view is missing or has another type,
        // so a layout lacking any of these ids fails at bind time rather than on first use.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        // the banner container is required in the layout but not kept in a field
        Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
        // The description names both the field and the click method, so an error for a missing
        // view reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_sercu_password, "field 'btnSercuPassword' and method 'onClick'");
        // castView checks that the found view is an ItemSetting before it goes into the activity's
        // field.
        target.btnSercuPassword = Utils.castView(view, R.id.btn_sercu_password, "field 'btnSercuPassword'", ItemSetting.class);
        viewSercuPassword = view;
        // The debouncing listener collapses a quick double tap into a single onClick call. The
        // view id then lets onClick pick the matching case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvCurrVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvCurrVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_enable_avatar, "field 'btnEnableAvatar' and method 'onClick'");
        target.btnEnableAvatar = Utils.castView(view, R.id.btn_enable_avatar, "field 'btnEnableAvatar'", ItemSetting.class);
        viewEnableAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enable_notification, "field 'btnEnableNotification' and method 'onClick'");
        target.btnEnableNotification = Utils.castView(view, R.id.btn_enable_notification, "field 'btnEnableNotification'", ItemSetting.class);
        viewEnableNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enable_resize, "field 'btnEnableResize' and method 'onClick'");
        target.btnEnableResize = Utils.castView(view, R.id.btn_enable_resize, "field 'btnEnableResize'", ItemSetting.class);
        viewEnableResize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bcc, "field 'btnBcC' and method 'onClick'");
        target.btnBcC = Utils.castView(view, R.id.btn_bcc, "field 'btnBcC'", ItemSetting.class);
        viewBcc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // From here on, views are looked up only to attach a click listener, and none is stored on
        // the activity.
        view = Utils.findRequiredView(source, R.id.btn_create_your_signature, "method 'onClick'");
        viewCreateSignature = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onClick'");
        viewRateApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
        viewShareApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_app, "method 'onClick'");
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_page, "method 'onClick'");
        viewHomePage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call fails here, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are nulled before the listeners are removed. The listeners hold the
        // constructor's target, not this field.
        target.mToolbar = null;
        target.tvCurrVersion = null;
        target.btnSercuPassword = null;
        target.btnEnableAvatar = null;
        target.btnEnableNotification = null;
        target.btnEnableResize = null;
        target.btnBcC = null;

        // Each stored view gets a null listener, so a late click can no longer reach the activity
        // through this binder.
        viewSercuPassword.setOnClickListener(null);
        viewSercuPassword = null;
        viewEnableAvatar.setOnClickListener(null);
        viewEnableAvatar = null;
        viewEnableNotification.setOnClickListener(null);
        viewEnableNotification = null;
        viewEnableResize.setOnClickListener(null);
        viewEnableResize = null;
        viewBcc.setOnClickListener(null);
        viewBcc = null;
        viewCreateSignature.setOnClickListener(null);
        viewCreateSignature = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewRateApp.setOnClickListener(null);
        viewRateApp = null;
        viewShareApp.setOnClickListener(null);
        viewShareApp = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
        viewHomePage.setOnClickListener(null);
        viewHomePage = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
    }
}
