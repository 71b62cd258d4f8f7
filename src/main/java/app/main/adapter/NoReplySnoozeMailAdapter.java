/*
 * Mail list adapter whose rows hide the reply and snooze buttons. Both holder factories return the
 * same holder type, so rows look alike whichever path creates them.
 */
package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class NoReplySnoozeMailAdapter extends MailAdapter
{
    public NoReplySnoozeMailAdapter(List<Email> mMails, ItemActionListener itemListener)
    {
        super(mMails,itemListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new NoReplySnoozeMailViewHolder(itemView);
    }

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new NoReplySnoozeMailViewHolder(itemView);
    }

    public class NoReplySnoozeMailViewHolder extends MailViewHolder {

        public NoReplySnoozeMailViewHolder(View view) {
            super(view);
            // GONE rather than INVISIBLE, so the two buttons take no space in the row.
            btnReply.setVisibility(View.GONE);
            btnSnooze.setVisibility(View.GONE);
        }

        /**
         * Adds nothing to the parent's binding; the button hiding is done once, in the
         * constructor.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
        }
    }
}
