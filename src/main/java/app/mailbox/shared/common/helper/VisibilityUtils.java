/*
 * One call sets the same visibility on many views; a null array or null entries are skipped, and
 * the int is passed on unchecked.
 */
package app.mailbox.shared.common.helper;

import android.view.View;

/**
 * Visibility helpers.
 */
public class VisibilityUtils {

    /**
     * Sets the visibility (View.VISIBLE, GONE...) of each non-null view.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }
}
