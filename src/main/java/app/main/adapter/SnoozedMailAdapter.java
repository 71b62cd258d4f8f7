/*
 * Mail list adapter for snoozed mail. Each row hides all seven action buttons and has swiping
 * disabled. Its preview text is replaced with a bold, coloured line that gives the snooze time.
 * Both factories build the same holder.
 */
package app.main.adapter;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SnoozedMailAdapter extends MailAdapter {

    public SnoozedMailAdapter(List<Email> mMails, ItemActionListener itemListener) {
        super(mMails, itemListener);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new SnoozedMailViewHolder(itemView);
    }

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new SnoozedMailViewHolder(itemView);
    }

    public class SnoozedMailViewHolder extends MailViewHolder {

        public SnoozedMailViewHolder(View view) {
            super(view);
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility(View.GONE);
            btnMarkRead.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnReply.setVisibility(View.GONE);
            btnSnooze.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            // The parent binding runs first, so the text, colour and typeface set below replace
            // what it wrote to the preview.
            super.bind(position);
            // snoozedTime is read as epoch milliseconds and formatted in the default locale and
            // time zone as weekday, month, day and a 12-hour time with an AM/PM marker.
            tvShortMailContent.setText(BaseApplication.context.getString(R.string.snoozed_util) + " " + new SimpleDateFormat("EEE, MMM dd, hh:mm aa").format(new Date(email.snoozedTime)));
            tvShortMailContent.setTextColor(BaseApplication.context.getResources().getColor(R.color.snoozed_item_list_color));
            tvShortMailContent.setTypeface(null, Typeface.BOLD);
            // Set on every bind, after the parent's binding, so each row shown has swiping off.
            swipeLayout.setSwipeEnabled(false);
        }
    }
}
