/*
 * Tracks vertical nested scrolling for a child of a CoordinatorLayout, keeping a running delta and
 * a direction sign for two stages: the pre-scroll dy and the unconsumed dy left after the target
 * scrolled. onStartNestedScroll accepts only vertical scrolls, and the other callbacks then update
 * the fields. onNestedPreScroll and onNestedFling pass the pre-scroll direction to this object
 * cast to BottomNavigationBehavior, so those paths run only on that subclass. Insets pass through
 * unchanged and no scroll state is saved.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Sum of dyUnconsumed for the current run; reset to 0 whenever dy's sign is opposite to the
     * sum.
     */
    public int verticalScrollDelta = 0;
    public int nestedScrollDelta = 0;
    /**
     * Stays 0 until the first reversal, then holds 1 after a switch to positive dy or -1 after a
     * switch to negative dy.
     */
    public int verticalScrollDirection = 0;
    public int nestedScrollDirection = 0;

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollingBehavior() {
    }

    //region ### implement NestedScroll
    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final V child,
                                       final View directTargetChild, final View target, final int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(final CoordinatorLayout coordinatorLayout, final V child, final View directTargetChild,
                                       final View target, final int nestedScrollAxes) {
    }

    @Override
    public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final V child, final View target) {

    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final V child, final View target,
                                  final int dx, final int dy, final int[] consumed) {
        // A reversal is detected from the sign of the stored delta. For example, delta 0 and dy +5
        // gives delta 5 with the direction unchanged; then dy -3 resets the delta, sets the
        // direction to -1 and leaves delta -3.
        if (dy > 0 && nestedScrollDelta < 0) {
            nestedScrollDelta = 0; // reset if scroll direction changed
            nestedScrollDirection = 1;
        } else if (dy < 0 && nestedScrollDelta > 0) {
            nestedScrollDelta = 0; // reset if scroll direction changed
            nestedScrollDirection = -1;
        }
        // Added after any reset, so a new run starts at this dy rather than at zero.
        nestedScrollDelta += dy;
        ((BottomNavigationBehavior) this).onScrollDirectionChanged(child, nestedScrollDirection);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final V child, final View target,
                               final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        // Same reversal rule as the pre-scroll path, applied to what the target could not consume;
        // the result is not reported to any subclass here.
        if (dyUnconsumed > 0 && verticalScrollDelta < 0) {
            verticalScrollDelta = 0; // reset if scroll direction changed
            verticalScrollDirection = 1;
        } else if (dyUnconsumed < 0 && verticalScrollDelta > 0) {
            verticalScrollDelta = 0; // reset if scroll direction changed
            verticalScrollDirection = -1;
        }
        verticalScrollDelta += dyUnconsumed;
    }

    @Override
    public boolean onNestedPreFling(final CoordinatorLayout coordinatorLayout, final V child, final View target,
                                    final float velocityX, final float velocityY) {
        // The pre-fling is declined, so fling handling is left to onNestedFling.
        return false;
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final V child, final View target,
                                 final float velocityX, final float velocityY, final boolean consumed) {
        // Only the velocity's sign is used, and zero velocity counts as -1; the stored delta is
        // not touched.
        nestedScrollDirection = velocityY > 0 ? 1 : -1;
        ((BottomNavigationBehavior) this).onScrollDirectionChanged(child, nestedScrollDirection);
        // Return true to consume nested fling
        return true;
    }
    //endregion

    // region ### window insets and saved state
    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        // Returned unchanged, so this behavior consumes no insets.
        return insets;
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        // An empty state means nothing about deltas or directions survives a save and restore.
        return View.BaseSavedState.EMPTY_STATE;
    }
    //endregion
}
