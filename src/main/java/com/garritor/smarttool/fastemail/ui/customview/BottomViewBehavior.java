/*
 * Slides the child view out of sight during vertical nested scrolls and back in on the opposite
 * scroll. A positive dy animates it down by its own height and a negative dy returns it to zero.
 * FrameLayout siblings are reported as dependencies.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class BottomViewBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomViewBehavior() {
        super();
    }


    public BottomViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof FrameLayout;
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // A dy of zero leaves the current translation unchanged.
        if (dy < 0) {
            child.animate().translationY(0);
        } else if (dy > 0) {
            child.animate().translationY(child.getHeight());
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       View child, View directTargetChild,
                                       View target, int axes) {
        // Equality, not a bit test, so a scroll reporting both axes is not followed.
        return axes == View.SCROLL_AXIS_VERTICAL;
    }
}
