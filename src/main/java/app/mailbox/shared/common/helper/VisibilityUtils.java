package app.mailbox.shared.common.helper;

import android.view.View;

import app.util.ViewUtils;

/**
 * Visibility helpers.
 */
public class VisibilityUtils {

    public static void setVisibility(int visibility, View... views) {
        ViewUtils.setViewsVisibility(visibility, views);
    }
}
