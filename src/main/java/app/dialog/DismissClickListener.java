/*
 * Click handler for a MaterialDialog button that only dismisses the dialog it was built with; the
 * clicked view is ignored.
 */
package app.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the dialog.
 */
public class DismissClickListener implements View.OnClickListener {

    public final MaterialDialog dialog;

    public DismissClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
