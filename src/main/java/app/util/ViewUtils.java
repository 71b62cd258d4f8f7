/*
 * Static view helpers: a short alpha fade that switches a view between VISIBLE and GONE, and a
 * fade transition for activity changes.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View animation and screen transition helpers.
 */
public class ViewUtils {

    /**
     * Fades the view in (shown) or out (hidden: GONE) over 200 ms.
     */
    public static void animateVisibility(View view, boolean show) {
        if (view == null) return;
        // Nothing happens when the view is already in the requested state; an INVISIBLE view
        // counts as hidden, so hiding it leaves it INVISIBLE with no animation.
        if (show == (view.getVisibility() == View.VISIBLE)) return;
        AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.startAnimation(fade);
    }

    /**
     * Screen change transition after an activity started another one.
     */
    public static void onActivityLaunched(Activity activity) {
        // Android applies an override only when it is called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
