/*
 * Shows the outbox through the shared MailAdapter with one change, the row holder. Whichever
 * factory method the base adapter calls, the row is an OutboxMailViewHolder, whose button changes
 * are made once at construction and whose bind defers entirely to the base class. Unlike the
 * drafts holder, left swipe stays enabled.
 */
package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class OutboxMailAdapter extends MailAdapter {

    public OutboxMailAdapter(List<Email> mMails, ItemActionListener itemListener) {
        super(mMails, itemListener);
    }

    /**
     * Both factory methods return the same holder type, so every row gets the reduced button set.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new OutboxMailViewHolder(itemView);
    }

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new OutboxMailViewHolder(itemView);
    }

    public class OutboxMailViewHolder extends MailViewHolder {
        /**
         * Hides move, flag, spam, read, reply and snooze. btnDelete is not hidden here.
         */
        public OutboxMailViewHolder(View view) {
            super(view);
            // Holders are reused across rows, so this hiding lasts only while the base bind leaves
            // these buttons alone.
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility( View.GONE);
            btnMarkRead.setVisibility(View.GONE);
            btnReply.setVisibility(View.GONE);
            btnSnooze.setVisibility(View.GONE);
        }

        /**
         * Adds nothing to the base binding.
         */
        @Override
        public void bind(int position) {
            super.bind(position);

        }
    }
}
