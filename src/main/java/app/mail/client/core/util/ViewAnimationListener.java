/*
 * Animation listener that makes its view visible when the animation starts, so a hidden or gone
 * view appears as it animates in.
 */
package app.mail.client.core.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the view shown while its animation runs.
 */
public class ViewAnimationListener implements Animation.AnimationListener {

    public final View view;

    public ViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is reset at the end, so the view stays visible after the animation finishes.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
