/*
 * Shows a list of emails in a swipeable RecyclerView and adds one trailing row while a page is
 * loading or after a load failed. The loading and failed flags, changed through startLoading,
 * stopLoading and markLoadFailed, decide the row count and each position's view type: plain mail,
 * last mail, loading row or retry row. Subclasses create and bind the mail view holders.
 * updateItems swaps in a new list, diffs it against the old one by email id and shown fields, and
 * carries selection over.
 */
package app.mail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.main.adapter.EmptyMailViewHolder;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedMailAdapter<T extends Email, BasicVH extends RecyclerView.ViewHolder, LoadingVH extends RecyclerView.ViewHolder, RetryVH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * EMPTY is the trailing row while loading, which inflates the loading-more layout.
     */
    private static final int ITEM_TYPE_EMPTY = 1;
    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_ITEM_END = 2;
    private static final int ITEM_TYPE_RETRY = 3;

    public List<T> items;

    /**
     * Either flag adds the trailing row, and startLoading and markLoadFailed each clear the other
     * flag.
     */
    public boolean loading = false;
    public boolean failed = false;

    public PagedMailAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return computeItemCount(items);
    }

    @Override
    public int getItemViewType(int position) {
        // a list that does not fill whole pages of 15 has reached its end
        if (items != null && ((items.size() % 15) != 0) && position == items.size() - 1 && !loading && !failed)
            return ITEM_TYPE_ITEM_END;

        // Example: with 20 idle items, 20 % 15 = 5, so position 19 was typed END above. With 30
        // items every mail is ITEM. A position past the last mail gets null here and becomes RETRY
        // or EMPTY.
        if (getItem(position) != null) return ITEM_TYPE_ITEM;

        if (failed) {
            return ITEM_TYPE_RETRY;
        }
        return ITEM_TYPE_EMPTY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // END rows bind like plain mails, while loading and retry rows are not bound.
        if (getItemViewType(position) == ITEM_TYPE_ITEM) {
            onBindItemViewHolder((BasicVH) holder, position);
        }  else if (getItemViewType(position) == ITEM_TYPE_ITEM_END) {
            onBindItemViewHolder((BasicVH) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_mail, parent, false);
            return createItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_ITEM_END) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_mail_end, parent, false);
            return createItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_EMPTY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more_email, parent, false);
            return new EmptyMailViewHolder(view);
        } else if (viewType == ITEM_TYPE_RETRY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retry, parent, false);
            // The retry row needs this adapter to be a MailAdapter, because its inner
            // RetryViewHolder is created on it.
            MailAdapter adapter = (MailAdapter) this;
            return adapter.new RetryViewHolder(view);
        }
        throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
    }

    public T getItem(int position) {
        if (items == null)
            throw new IllegalArgumentException("DataSet is null");
        // Returning null for the extra position is how getItemViewType finds the trailing row.
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    public final int computeItemCount(List<T> items) {
        // Example: 15 items while loading gives 16, and 15 idle items give 15. An empty list gives
        // 0 even while loading.
        if (items == null || items.isEmpty()) return 0;
        if (loading || failed) return items.size() + 1;
        return items.size();
    }

    public void stopLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    public void markLoadFailed() {
        // Only a running load can fail, so a call while idle changes nothing and triggers no
        // refresh.
        if (!loading) return;
        failed = true;
        loading = false;
        notifyDataSetChanged();
    }

    public void startLoading() {
        // Clearing failed turns a shown retry row back into the loading row.
        loading = true;
        failed = false;
        notifyDataSetChanged();
    }

    /**
     * The same holder type serves both the ITEM and the END layouts.
     */
    public abstract BasicVH createItemViewHolder(View view);

    public void updateItems(List<T> newItems) {
        // If there are no old items or the new list is empty, no diff is run and the list is
        // swapped with a full refresh.
        if (items == null || items.isEmpty() || newItems.isEmpty()) {
            items = newItems;
            notifyDataSetChanged();
            return;
        }

        final DiffUtil.Callback cb;
        cb = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // Both sizes use the current flags, so index size() is the trailing row in both
                // lists or in neither.
                return computeItemCount(items);
            }

            @Override
            public int getNewListSize() {
                return computeItemCount(newItems);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // The two trailing rows match each other and never match a mail.
                if (oldItemPosition == items.size() && newItemPosition == newItems.size())
                    return true;
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }

                T newItem = newItems.get(newItemPosition);
                T oldItem = items.get(oldItemPosition);
                return oldItem.emailId.equalsIgnoreCase(newItem.emailId);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                if (oldItemPosition == items.size() && newItemPosition == newItems.size())
                    return true;
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }
                T newItem = newItems.get(newItemPosition);
                T oldItem = items.get(oldItemPosition);

                // A row is redrawn only when one of these fields differs. Id, folder and snippet
                // ignore case, and the subject comparison also accepts null.
                return newItem.emailId.equalsIgnoreCase(oldItem.emailId)
                        && newItem.folderName.equalsIgnoreCase(oldItem.folderName)
                        && newItem.snippet.equalsIgnoreCase(oldItem.snippet)
                        && newItem.isFlagged == oldItem.isFlagged
                        && newItem.isUnRead == oldItem.isUnRead
                        && newItem.dateLong == oldItem.dateLong
                        && TextUtils.equals(newItem.subject, oldItem.subject);
            }
        };

        // Myers diff between the old and the new list, searched from both ends
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(cb, true);

        // The diff runs before items is reassigned, because the callback reads items as the old
        // list. Every new item whose id matches a selected old item becomes selected.
        for (T oldItem : items) {
            for (T newItem : newItems) {
                if (oldItem.isSelected && oldItem.emailId.equalsIgnoreCase(newItem.emailId)) {
                    newItem.isSelected = oldItem.isSelected;
                }
            }
        }
        // The new list is set before the dispatch so that rebinds read the new items.
        items = newItems;

        // dispatch the diff to this adapter in batches
        result.dispatchUpdatesTo(this);
    }

    public abstract void onBindItemViewHolder(BasicVH viewHolder, final int position);
}
