package app.mail.client.core.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.mail.client.core.utils.AvatarHelper;

/**
 * Dialog helpers.
 */
public class DialogUtils {

    public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
        AvatarHelper.showDialog(activity, dialog, tag);
    }
}
