/*
 * Moves the cursor of the dialog's content field to the end of its text. It is posted as a task
 * after the text has been set.
 */
package app.ui.settings.signature;

import android.widget.EditText;

import com.garritor.smarttool.fastemail.ui.setting.signature.BaseDialog;

public class CursorToEndRunnable implements Runnable {

    public final BaseDialog dialog;

    public CursorToEndRunnable(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        EditText edtContent = dialog.edtContent;
        edtContent.setSelection(edtContent.length());
    }
}
