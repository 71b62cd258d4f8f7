package app.mail.shared.core.helper;

import android.app.Activity;

import app.mail.client.core.utils.AvatarHelper;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        AvatarHelper.hideKeyboard(activity);
    }
}
