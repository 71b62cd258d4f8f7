/*
 * Dialog fragment that, when created, drops the dialog's title bar while keeping its current
 * theme.
 */
package app.mail.adapter;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }
}
