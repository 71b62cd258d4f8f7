/*
 * Wraps a confirm action so one MaterialDialog button both dismisses the dialog and passes the
 * same clicked view on to the wrapped listener.
 */
package app.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the dialog, then runs the confirmed action.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final MaterialDialog dialog;
    public final View.OnClickListener onConfirm;

    public ConfirmClickListener(MaterialDialog dialog, View.OnClickListener onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the wrapped listener runs, so the dialog is closed even if
        // onConfirm throws.
        dialog.dismiss();
        onConfirm.onClick(view);
    }
}
