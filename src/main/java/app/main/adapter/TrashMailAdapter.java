package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class TrashMailAdapter extends MailAdapter {

    public TrashMailAdapter(List<Email> mMails, ItemActionListener itemListener) {
        super(mMails, itemListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new TrashMailViewHolder(itemView);
    }

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new TrashMailViewHolder(itemView);
    }

    public class TrashMailViewHolder extends MailViewHolder
    {
        /**
         * Only spam, reply and snooze are hidden. Move, flag, read and delete stay, and left swipe
         * is not disabled here.
         */
        public TrashMailViewHolder(View view) {
            super(view);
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
