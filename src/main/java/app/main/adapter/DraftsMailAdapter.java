/*
 * Shows the drafts folder through the shared MailAdapter, changing only the row holder. Both
 * factory methods build a DraftsMailViewHolder, so every row turns off left swipe and most action
 * buttons once, at creation, and each bind replaces the sender text with the draft's recipients.
 */
package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class DraftsMailAdapter extends MailAdapter
{

	public DraftsMailAdapter(List<Email> mMails, ItemActionListener itemListener)
	{
		super(mMails, itemListener);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(View itemView)
	{
		return new DraftsMailViewHolder(itemView);
	}

	@Override
	public MailViewHolder createViewHolder(View itemView)
	{
		return new DraftsMailViewHolder(itemView);
	}

	public class DraftsMailViewHolder extends MailViewHolder
	{
		public DraftsMailViewHolder(View view)
		{
			super(view);
			// This list disables left swipe and hides every per-row action button set up by
			// MailViewHolder.
			swipeLayout.setLeftSwipeEnabled(false);
			// btnDelete is not hidden here. Holders are reused across rows, so these settings hold
			// only as long as the base bind does not make the buttons visible again.
			btnMove.setVisibility(View.GONE);
			btnMarkFlag.setVisibility(View.GONE);
			btnMarkSpam.setVisibility( View.GONE);
			btnMarkRead.setVisibility(View.GONE);
			btnReply.setVisibility(View.GONE);
			btnSnooze.setVisibility(View.GONE);
		}

		@Override
		public void bind(int position)
		{
			// The base binding runs first, so the recipient text written below replaces the sender
			// it set rather than being overwritten by it.
			super.bind(position);
			StringBuilder displayTo = new StringBuilder();
			// Recipients replace the sender in this field. Each entry is followed by a comma, and
			// the last comma is cut, so "a", "b" becomes "a,b,", then "a,b". The size check
			// guarantees there is a comma to cut.
			if (email.toAddress != null && email.toAddress.size() > 0)
			{
				for (Contact contact : email.toAddress)
				{
					displayTo.append(contact.getDisplayInfo()).append(",");
				}
				String displayToString = displayTo.toString();
				displayToString = displayToString.substring(0, displayToString.length() - 1);
				tvMailSender.setText(displayToString);
			}
			else
			{
				// With no recipients, the no_account text is shown wrapped in angle brackets.
				tvMailSender.setText("<" + BaseApplication.context.getString(R.string.no_account) + ">");
			}
		}
	}
}
