/*
 * Binds the activity's frame container by id and allows a single unbind call, which clears only
 * the binding's own target reference and leaves the activity's frmContainer field set.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class SignInHomeActivity_ViewBinding implements Unbinder {
    public SignInHomeActivity target;

    public SignInHomeActivity_ViewBinding(SignInHomeActivity target, View source) {
        this.target = target;

        target.frmContainer = Utils.findRequiredViewAsType(source, R.id.frm_container, "field 'frmContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
