/*
 * Action listener that the edit dialog installs on itself. It holds the dialog it was made for and
 * declares no methods of its own.
 */
package app.ui.settings.signature;

import com.garritor.smarttool.fastemail.ui.setting.signature.BaseDialog;

public class SignatureDialogCallback implements BaseDialog.OnDialogActionListener {

    public final SignatureEditDialog editDialog;

    public SignatureDialogCallback(SignatureEditDialog editDialog) {
        this.editDialog = editDialog;
    }
}
