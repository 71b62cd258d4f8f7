/*
 * Wires SelectAccountToSignInFragment to its layout. rlt_top goes into the fragment's rlTop, and
 * eight clickable views each get a debounced listener that forwards to the fragment's onClick,
 * which tells them apart by id. Each clickable view is also kept in a field here, so unbind can
 * detach its listener after the fragment's reference is cleared. unbind may run only once.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class SelectAccountToSignInFragment_ViewBinding implements Unbinder {
    public SelectAccountToSignInFragment target;

    /**
     * These references exist only for unbind, because the fragment has no fields for these
     * buttons.
     */
    public View btnBackView;
    public View btnOtherMailView;
    public View btnOutlookView;
    public View btnHotmailView;
    public View btnYandexView;
    public View btnOffice365View;
    public View homePageView;
    public View privacyPolicyView;

    /**
     * Every lookup is required, so the layout must contain each of these ids. Otherwise the
     * constructor throws before the remaining listeners are set.
     */
    public SelectAccountToSignInFragment_ViewBinding(SelectAccountToSignInFragment target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlt_top, "field 'rlTop'", RelativeLayout.class);
        View view;
        // The quoted text appears only in the error thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = view;
        // The debouncing is shared by all of these listeners, so after one click every button
        // ignores taps until the posted re-enable runs on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view itself is passed on, since the fragment switches on its id.
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_other_mail, "method 'onClick'");
        btnOtherMailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_outlook, "method 'onClick'");
        btnOutlookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Hotmail and Office 365 go through the same onClick, which picks their sub-types.
        view = Utils.findRequiredView(source, R.id.btn_hotmail, "method 'onClick'");
        btnHotmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_yandex, "method 'onClick'");
        btnYandexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_office365, "method 'onClick'");
        btnOffice365View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The two link views forward like the provider buttons, and onClick opens the website or
        // the privacy policy.
        view = Utils.findRequiredView(source, R.id.home_page, "method 'onClick'");
        homePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This is the last of the eight views. Adding a button needs a new field, a lookup here
        // and a matching detach in unbind.
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SelectAccountToSignInFragment target = this.target;
        // Checked first, so a repeated unbind fails here instead of calling setOnClickListener on
        // nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling rlTop lets the fragment release the view after onDestroyView.
        target.rlTop = null;

        // Each view loses its listener before its reference is dropped, and each pair is
        // independent of the others.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnOtherMailView.setOnClickListener(null);
        btnOtherMailView = null;
        btnOutlookView.setOnClickListener(null);
        btnOutlookView = null;
        btnHotmailView.setOnClickListener(null);
        btnHotmailView = null;
        btnYandexView.setOnClickListener(null);
        btnYandexView = null;
        btnOffice365View.setOnClickListener(null);
        btnOffice365View = null;
        homePageView.setOnClickListener(null);
        homePageView = null;
        // The eighth and last detach, matching the eighth listener set in the constructor.
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
