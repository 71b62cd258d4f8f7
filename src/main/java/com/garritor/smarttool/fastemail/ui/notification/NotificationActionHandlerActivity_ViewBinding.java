/*
 * Binds the container view of NotificationActionHandlerActivity from the layout and clears that
 * reference again on unbind.
 */
package com.garritor.smarttool.fastemail.ui.notification;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class NotificationActionHandlerActivity_ViewBinding implements Unbinder {
    public NotificationActionHandlerActivity target;

    public NotificationActionHandlerActivity_ViewBinding(NotificationActionHandlerActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if the layout has no view with this id or the view is not a
        // ConstraintLayout, so the field is never left null after binding.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        NotificationActionHandlerActivity target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
