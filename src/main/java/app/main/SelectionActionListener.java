/*
 * Listener for a mail fragment's selection mode: once an action has updated emails, it ends the
 * hosting MainActivity's contextual action mode so the selection UI closes.
 */
package app.main;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.ui.main.actionmode.EmailActionHelper;

import java.util.List;

public class SelectionActionListener extends EmailActionHelper.ActionListener
{
	public final MailFragment fragment;

	public SelectionActionListener(MailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onEmailsUpdated(List<Email> updatedEmails)
	{
		// A detached fragment has no activity, so nothing is done. The host must be a MainActivity
		// or the cast throws.
		if(fragment.getActivity()!=null)
		{
			MainActivity activity=(MainActivity)fragment.getActivity();
			// A null actionMode means selection mode has already ended, so there is nothing to
			// finish.
			if(activity.actionMode!=null)
			{
				// The reference is cleared after calling finish(), so later updates skip it.
				activity.actionMode.finish();
				activity.actionMode=null;
			}
		}
	}
}
