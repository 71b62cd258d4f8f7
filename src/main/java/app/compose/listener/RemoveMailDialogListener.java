/*
 * Connects the remove confirmation to the completion views: the contact passed to
 * onRemoveConfirmed is handed to removeObject on the EmailsCompletionViews given at construction.
 */
package app.compose.listener;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.compose.customview.EmailsCompletionViews;
import com.garritor.smarttool.fastemail.ui.compose.customview.RemoveInputMailDialog;

public class RemoveMailDialogListener implements RemoveInputMailDialog.RemoveConfirmListener {
	public final EmailsCompletionViews views;

	public RemoveMailDialogListener(EmailsCompletionViews views){
		this.views = views;
	}

	@Override
	public void onRemoveConfirmed(Contact contact) {
		views.removeObject(contact);
	}
}
