/*
 * Shows sent mail through the shared MailAdapter; both factory methods build a SentMailViewHolder,
 * which trims the row's action buttons once at construction and then binds exactly as the base
 * holder does.
 */
package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class SentMailAdapter extends MailAdapter {

    public SentMailAdapter(List<Email> mMails, ItemActionListener itemListener) {
        super(mMails, itemListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new SentMailViewHolder(itemView);
    }

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new SentMailViewHolder(itemView);
    }

    public class SentMailViewHolder extends MailViewHolder
    {
        /**
         * Only spam, reply and snooze are hidden. Move, flag, read and delete stay, and left swipe
         * is not disabled here.
         */
        public SentMailViewHolder(View view) {
            super(view);
            // These buttons are hidden once per holder, not per bind, so a reused holder keeps
            // them hidden unless the base bind shows them again.
            btnMarkSpam.setVisibility(View.GONE);
            btnReply.setVisibility(View.GONE);
            btnSnooze.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position)
        {
            super.bind(position);
        }
    }
}
