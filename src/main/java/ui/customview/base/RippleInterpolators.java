/*
 * Holds shared interpolator instances for ripple animations.
 */
package ui.customview.base;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Interpolators for the ripple progress circles.
 */
public final class RippleInterpolators {

    /**
     * Ease in and out: slow start, fast middle, slow end.
     */
    public static final Interpolator DEFAULT = new FastOutSlowInInterpolator();

    /**
     * Prevents instances, since the class holds only constants.
     */
    private RippleInterpolators() {
    }
}
