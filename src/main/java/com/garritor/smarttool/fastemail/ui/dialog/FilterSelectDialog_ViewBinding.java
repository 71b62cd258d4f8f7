/*
 * Binds FilterSelectDialog's four filter selectors into its fields and sends clicks on them, on
 * the root layout and on the space view to the dialog's single onClick, which decides by view id
 * what to report. Each of the six clicked views is kept here so that unbind can remove its
 * listener, but only the four selectors are written to the dialog. unbind may run once and throws
 * IllegalStateException on a second call.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.ItemFilterTypeSelector;

public class FilterSelectDialog_ViewBinding implements Unbinder {
    public FilterSelectDialog target;

    public View viewAll;
    public View viewUnread;
    public View viewFlagged;
    public View viewAttachment;
    public View viewRootDialog;
    public View viewSpace;

    public FilterSelectDialog_ViewBinding(final FilterSelectDialog target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException when the id is missing, and castView
        // throws when the view is not an ItemFilterTypeSelector, so a layout mismatch fails at
        // bind time.
        View view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
        target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ItemFilterTypeSelector.class);
        viewAll = view;
        // The listener is debounced, so a second tap that arrives before the first has been
        // processed is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_unread, "field 'btnUnread' and method 'onClick'");
        target.btnUnread = Utils.castView(view2, R.id.btn_unread, "field 'btnUnread'", ItemFilterTypeSelector.class);
        viewUnread = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_flagged, "field 'btnFlagged' and method 'onClick'");
        target.btnFlagged = Utils.castView(view3, R.id.btn_flagged, "field 'btnFlagged'", ItemFilterTypeSelector.class);
        viewFlagged = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onClick'");
        target.btnAttachment = Utils.castView(view4, R.id.btn_attachment, "field 'btnAttachment'",
                ItemFilterTypeSelector.class);
        viewAttachment = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The root layout and space view are not stored on the dialog. Their clicks reach onClick,
        // where the cases for these ids dismiss the dialog.
        View view5 = Utils.findRequiredView(source, R.id.ll_rootDialog, "method 'onClick'");
        viewRootDialog = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.space, "method 'onClick'");
        viewSpace = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        ContextCompat.getDrawable(context, R.drawable.ic_folder_active);
        ContextCompat.getDrawable(context, R.drawable.ic_folder);
        ContextCompat.getDrawable(context, R.drawable.ic_read_active);
        ContextCompat.getDrawable(context, R.drawable.ic_read);
        ContextCompat.getDrawable(context, R.drawable.ic_flag_2_orange);
        ContextCompat.getDrawable(context, R.drawable.ic_flag_2);
        ContextCompat.getDrawable(context, R.drawable.ic_attach_active);
        ContextCompat.getDrawable(context, R.drawable.ic_attach);
    }

    @Override
    public void unbind() {
        FilterSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any repeated unbind fail at the check above.
        this.target = null;

        // The dialog's selector fields become null here, so the dialog must not use them after
        // onDestroyView.
        target.btnAll = null;
        target.btnUnread = null;
        target.btnFlagged = null;
        target.btnAttachment = null;

        // All six listeners are removed and their views dropped, including the root and space
        // views that the dialog never held.
        viewAll.setOnClickListener(null);
        viewAll = null;
        viewUnread.setOnClickListener(null);
        viewUnread = null;
        viewFlagged.setOnClickListener(null);
        viewFlagged = null;
        viewAttachment.setOnClickListener(null);
        viewAttachment = null;
        viewRootDialog.setOnClickListener(null);
        viewRootDialog = null;
        viewSpace.setOnClickListener(null);
        viewSpace = null;
    }
}
