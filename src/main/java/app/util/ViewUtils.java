package app.util;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Visibility helpers for views and menu items.
 */
public class ViewUtils {

    /**
     * Sets the visibility (View.VISIBLE, GONE...) of each non-null view.
     */
    public static void setViewsVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides each non-null menu item.
     */
    public static void setMenuItemsVisible(boolean visible, MenuItem... items) {
        if (items == null) return;
        for (MenuItem item : items) {
            if (item != null) item.setVisible(visible);
        }
    }

    /**
     * Fades the view in (shown) or out (hidden: GONE) over 200 ms.
     */
    public static void animateVisibility(View view, boolean show) {
        if (view == null) return;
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
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
