/*
 * Mail list adapter for search results. Its rows use SearchMailViewHolder, which turns off
 * selection: long clicks are not consumed and toggleSelection does nothing. Both view-holder
 * factory methods return this holder, so every row behaves the same whichever path creates it.
 */
package ui.detail.contact.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import java.util.List;

public class SearchMailAdapter extends MailAdapter {

    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new SearchMailViewHolder(itemView);
    }

    public SearchMailAdapter(List<Email> emails, ItemActionListener listener) {
        super(emails, listener);
    }

    public class SearchMailViewHolder extends MailViewHolder {
        @Override
        public boolean onItemLongClick(View v) {
            // Returning false leaves the long press unconsumed, so it starts no selection.
            return false;
        }

        public SearchMailViewHolder(View view) {
            super(view);
        }

        @Override
        public void toggleSelection() {
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new SearchMailViewHolder(itemView);
    }
}
