package com.garritor.smarttool.fastemail.ui.dialog;

import android.content.Context;
import android.view.View;

import b.h.f.a_2;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.ItemFilterTypeSelector;

/**
 * Binds the four filter selectors and two backdrop views. All six send clicks to the same onClick,
 * which branches on view id.
 */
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

        View view = c_2.b(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
        target.btnAll = c_2.a(view, R.id.btn_all, "field 'btnAll'", ItemFilterTypeSelector.class);
        viewAll = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        View view2 = c_2.b(source, R.id.btn_unread, "field 'btnUnread' and method 'onClick'");
        target.btnUnread = c_2.a(view2, R.id.btn_unread, "field 'btnUnread'", ItemFilterTypeSelector.class);
        viewUnread = view2;
        view2.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        View view3 = c_2.b(source, R.id.btn_flagged, "field 'btnFlagged' and method 'onClick'");
        target.btnFlagged = c_2.a(view3, R.id.btn_flagged, "field 'btnFlagged'", ItemFilterTypeSelector.class);
        viewFlagged = view3;
        view3.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        View view4 = c_2.b(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onClick'");
        target.btnAttachment = c_2.a(view4, R.id.btn_attachment, "field 'btnAttachment'",
                ItemFilterTypeSelector.class);
        viewAttachment = view4;
        view4.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        // The root layout and space have no fields on the dialog. They are stored only so unbind()
        // can remove their listeners.
        View view5 = c_2.b(source, R.id.ll_rootDialog, "method 'onClick'");
        viewRootDialog = view5;
        view5.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        View view6 = c_2.b(source, R.id.space, "method 'onClick'");
        viewSpace = view6;
        view6.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });

        Context context = source.getContext();
        // The return values of these calls are not kept.
        a_2.d(context, R.drawable.ic_folder_active);
        a_2.d(context, R.drawable.ic_folder);
        a_2.d(context, R.drawable.ic_read_active);
        a_2.d(context, R.drawable.ic_read);
        a_2.d(context, R.drawable.ic_flag_2_orange);
        a_2.d(context, R.drawable.ic_flag_2);
        a_2.d(context, R.drawable.ic_attach_active);
        a_2.d(context, R.drawable.ic_attach);
    }

    @Override
    public void unbind() {
        FilterSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAll = null;
        target.btnUnread = null;
        target.btnFlagged = null;
        target.btnAttachment = null;

        // Listeners on all six views are removed so that, after unbind, the views no longer refer
        // to the dialog.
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
