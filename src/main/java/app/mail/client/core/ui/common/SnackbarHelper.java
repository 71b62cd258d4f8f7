package app.mail.client.core.ui.common;

import ui.customview.base.SnackbarUtils;

/**
 * Snackbar helpers; the undo bar itself lives in SnackbarUtils.
 */
public class SnackbarHelper {

    public static void dismissSnackbarIfExists() {
        SnackbarUtils.dismissIfShown();
    }
}
