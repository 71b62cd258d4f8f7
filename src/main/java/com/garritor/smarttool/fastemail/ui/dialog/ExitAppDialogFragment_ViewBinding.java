/*
 * Wires the ok and cancel views of an ExitAppDialogFragment layout to the fragment's
 * onViewClicked, which must tell the two apart by view id. No view is stored on the fragment, so
 * unbind only removes the listeners.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class ExitAppDialogFragment_ViewBinding implements Unbinder {
    public ExitAppDialogFragment target;

    public View viewOk;
    public View viewCancel;

    public ExitAppDialogFragment_ViewBinding(final ExitAppDialogFragment target, View source) {
        this.target = target;

        // Binding fails with IllegalStateException if the layout has no tv_ok view.
        View view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run once, and clearing target makes a second call throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
