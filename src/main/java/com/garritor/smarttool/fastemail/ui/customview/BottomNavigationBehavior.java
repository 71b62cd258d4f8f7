package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.snackbar.Snackbar;

/**
 * Slides the child out of view on scroll and keeps it and snackbars from overlapping.
 */
public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    public static final Interpolator INTERPOLATOR = new LinearOutSlowInInterpolator();
    public final SnackbarAdjuster adjuster;
    public ViewGroup container;

    /**
     * The order is fixed: index 0 is read as the container id and index 1 as the elevation.
     */
    public int[] attrs = new int[]{android.R.attr.id, android.R.attr.elevation};
    public int containerId;
    public ViewPropertyAnimatorCompat animator;

    public boolean hidden = false;
    /**
     * -1 means not yet measured. The first snackbar's height is cached and reused for every later
     * snackbar.
     */
    public int snackbarHeight = -1;
    public boolean scrollEnabled = true;
    public boolean snackbarPinned = false;
    public int defaultElevation = 8;


    /**
     * Adjusts the snackbar so that it is not covered by the child {@link View}
     */
    public interface SnackbarAdjuster {
        void adjust(final CoordinatorLayout parent, final View snackbar, final View child);
    }

    /**
     * Padding based {@link SnackbarAdjuster}, used for API levels &gt;= 21
     */
    public class PaddingAdjuster implements SnackbarAdjuster {
        @Override
        public void adjust(CoordinatorLayout parent, View snackbar, View child) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight <= 0) {
                    snackbarHeight = snackbar.getHeight();
                }
                // Example: a snackbar 48 px high and a child measured at 56 px give a bottom
                // padding of 104 px. The padding is set, not added, so repeated calls don't grow
                // it.
                final int newPadding = snackbarHeight + child.getMeasuredHeight();
                snackbar.setPadding(snackbar.getPaddingLeft(), snackbar.getPaddingTop(), snackbar.getPaddingRight(), newPadding);
            }
        }
    }

    /**
     * Margin based {@link SnackbarAdjuster}, used for API levels &lt; 21
     */
    public class MarginAdjuster implements SnackbarAdjuster {
        @Override
        public void adjust(CoordinatorLayout parent, View snackbar, View child) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight <= 0) {
                    snackbarHeight = snackbar.getHeight();
                }
                final int originalMargin = child.getMeasuredHeight();
                final int translation = (int) ViewCompat.getTranslationY(child);
                // Example: a child height of 56 minus a translation of 20 gives a bottom margin
                // of 36.
                final int newMargin = originalMargin - translation;
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) snackbar.getLayoutParams();
                lp.bottomMargin = newMargin;
                // Keeps the child drawn above the snackbar.
                child.bringToFront();
            }
        }
    }

    /**
     * Constructor for {@link BottomNavigationBehavior}
     */
    public BottomNavigationBehavior() {
        super();
        adjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingAdjuster() : new MarginAdjuster();
    }

    /**
     * Constructor for {@link BottomNavigationBehavior}
     *
     * @param context the current context
     * @param attrs   the {@link AttributeSet} configured in XML
     */
    public BottomNavigationBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        adjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingAdjuster() : new MarginAdjuster();
        final TypedArray ta = context.obtainStyledAttributes(attrs, this.attrs);
        // -1 when no id is given, and then onLayoutChild never looks for a container.
        containerId = ta.getResourceId(0, -1);
        // The fallback is 8 dp in pixels, e.g. 16 px at density 2.0.
        defaultElevation = ta.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultElevation, context.getResources().getDisplayMetrics()));
        ta.recycle();
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final V child, final View dependency) {
        // This runs for every view CoordinatorLayout asks about. The adjusters ignore anything
        // that is not a SnackbarLayout.
        adjuster.adjust(parent, dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final V child, final View dependency) {
        updateSnackbarState(dependency, child, false);
        // False tells CoordinatorLayout that the child's size and position were not changed by
        // this call.
        return false;
    }

    @Override
    public void onDependentViewRemoved(final CoordinatorLayout parent, final V child, final View dependency) {
        updateSnackbarState(dependency, child, true);
    }

    /**
     * Updates the scroll state and the child's translation when a snackbar changes
     *
     * @param snackbar       the snackbar {@link View} instance
     * @param child          the child {@link View} instance
     * @param scrollViewUsed whether scrolling may move the child again
     */
    public final void updateSnackbarState(final View snackbar, final V child, final boolean scrollViewUsed) {
        // The first snackbar change while the child's translation is non-zero resets the child and pins. Once
        // pinned, the snackbar's removal hides the child again at its height and ends the pin.
        if (snackbar instanceof Snackbar.SnackbarLayout) {
            // Scrolling stays disabled while a snackbar is present and is re-enabled only on
            // removal.
            scrollEnabled = scrollViewUsed;
            if (!snackbarPinned && ViewCompat.getTranslationY(child) != 0.0f) {
                child.setTranslationY(0);
                hidden = false;
                snackbarPinned = true;
            } else if (snackbarPinned && scrollViewUsed) {
                hidden = true;
                snackbarPinned = false;
                animateChildTranslation(child, child.getHeight());
            }
        }
    }

    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, final V child, final int layoutDirection) {
        // The lookup is done once when it finds a container. A containerId of 0 leaves container
        // null, so the check repeats on every layout.
        if (container == null && containerId != -1) {
            container = containerId == 0 ? null : (ViewGroup) child.findViewById(containerId);
            if (container != null) {
                ViewCompat.setElevation(container, defaultElevation);
            }
        }
        return false;
    }

    /**
     * Animates the vertical translation of the child {@link View}
     *
     * @param child  the child {@link View} in the {@link CoordinatorLayout}
     * @param height the vertical translation applied to the child {@link View}
     */
    public final void animateChildTranslation(final V child, final int height) {
        // The animator is created once with 100 ms and the shared interpolator. Later calls reuse
        // it after animator.cancel().
        if (animator == null) {
            animator = ViewCompat.animate(child);
            animator.setDuration(100L);
            animator.setInterpolator(INTERPOLATOR);
        } else {
            animator.cancel();
        }
        // The value is an absolute translation: 0 shows the child and the child's height moves it
        // fully down.
        animator.translationY(height);
        animator.start();
    }

    // direction: -1 scrolls the child back in, 1 scrolls it out
    public final void onScrollDirectionChanged(final V child, final int direction) {
        // Scroll direction is ignored while a snackbar is shown.
        if (!scrollEnabled) return;
        // The hidden flag stops repeated scroll events in one direction from restarting the same
        // animation.
        if (direction == -1 && hidden) {
            hidden = false;
            animateChildTranslation(child, 0);
        } else if (direction == 1 && !hidden) {
            hidden = true;
            animateChildTranslation(child, child.getHeight());
        }
    }

}
