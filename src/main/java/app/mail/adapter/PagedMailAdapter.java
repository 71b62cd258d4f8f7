package app.mail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.s.c.n;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.main.adapter.EmptyMailViewHolder;

import d.f.a.c.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract adapter for a paged mail list. The rows are the items, plus one extra row while loading
 * or after a failed load. The retry row casts this adapter to MailAdapter, so only a MailAdapter
 * subclass can show it.
 */
public abstract class PagedMailAdapter<T extends Email, BasicVH extends RecyclerView.ViewHolder, LoadingVH extends RecyclerView.ViewHolder, RetryVH extends RecyclerView.ViewHolder> extends a_2<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_EMPTY = 1;
    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_ITEM_END = 2;
    private static final int ITEM_TYPE_RETRY = 3;

    public List<T> items;

    public boolean loading = false;
    public boolean failed = false;

    public PagedMailAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, even while loading, so no loading row shows before
        // the first page.
        return computeItemCount(items);
    }

    @Override
    public int getItemViewType(int position) {
        // a list that does not fill whole pages of 15 has reached its end
        if (items != null && ((items.size() % 15) != 0) && position == items.size() - 1 && !loading && !failed)
            return ITEM_TYPE_ITEM_END;

        // getItem returns null only past the last item, so the extra row is the retry row when
        // failed and the loading row otherwise. Example: 20 items, not loading, 20 % 15 = 5, so
        // position 19 takes the end layout; 30 items give no end row.
        if (getItem(position) != null) return ITEM_TYPE_ITEM;

        if (failed) {
            return ITEM_TYPE_RETRY;
        }
        return ITEM_TYPE_EMPTY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
            EmptyMailViewHolder emptyMailViewHolder = (EmptyMailViewHolder) holder;

        } else if (getItemViewType(position) == ITEM_TYPE_ITEM) {
            bindItem((BasicVH) holder, position);
        }  else if (getItemViewType(position) == ITEM_TYPE_ITEM_END) {
            bindItem((BasicVH) holder, position);
        } else if (getItemViewType(position) == ITEM_TYPE_RETRY) {
            MailAdapter.RetryViewHolder retryViewHolder = (MailAdapter.RetryViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_mail, parent, false);
            return oncreateItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_ITEM_END) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_mail_end, parent, false);
            return oncreateItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_EMPTY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more_email, parent, false);
            return new EmptyMailViewHolder(view);
        } else if (viewType == ITEM_TYPE_RETRY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retry, parent, false);
            // RetryViewHolder is an inner class of MailAdapter, so any other subclass throws
            // ClassCastException here.
            MailAdapter adapter = (MailAdapter) this;
            return adapter.new RetryViewHolder(view);
        }
        throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
    }

    public T getItem(int position) {
        if (items == null)
            throw new IllegalArgumentException("DataSet is null");
        // Positions at or past the item count return null instead of throwing; the extra row
        // depends on this.
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * Example: 15 items while loading give 16 rows, the last being the loading row.
     */
    public final int computeItemCount(List<T> items) {
        if (items == null || items.isEmpty()) return 0;
        if (loading || failed) return items.size() + 1;
        return items.size();
    }

    public void stopLoading() {
        loading = false;
        a_5.a();
    }

    public void markLoadFailed() {
        // A failure reported while not loading is ignored, so it cannot override a state already
        // set by stopLoading.
        if (!loading) return;
        failed = true;
        loading = false;
        a_5.a();
    }

    public void startLoading() {
        loading = true;
        // Starting a load clears an earlier failure, turning the retry row back into the loading
        // row.
        failed = false;
        a_5.a();
    }

    public abstract BasicVH oncreateItemViewHolder(View view);

    public void updateItems(List<T> newItems) {
        // newItems must not be null. With no old rows or no new rows nothing can be matched, so
        // the list is swapped without diffing.
        if (items == null || items.isEmpty() || newItems.isEmpty()) {
            items = newItems;
            a_5.a();
            return;
        }

        final n.b_2 cb;
        // Positions equal to a list's size stand for the extra row: two extra rows match each
        // other, and an extra row never matches an item. These callbacks read the items field, so
        // it must still hold the old list while the diff runs.
        cb = new n.b_2() {
            @Override
            public boolean b(int oldItemPosition, int newItemPosition) {
                if (oldItemPosition == items.size() && newItemPosition == newItems.size())
                    return true;
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }

                T deal2 = newItems.get(newItemPosition);
                T deal1 = items.get(oldItemPosition);
                return deal1.emailId.equalsIgnoreCase(deal2.emailId);
            }

            @Override
            public boolean a(int oldItemPosition, int newItemPosition) {
                if (oldItemPosition == items.size() && newItemPosition == newItems.size())
                    return true;
                if (oldItemPosition == items.size() || newItemPosition == newItems.size()) {
                    return false;
                }
                T deal2 = newItems.get(newItemPosition);
                T deal1 = items.get(oldItemPosition);

                // folderName and snippet are compared with equalsIgnoreCase on the new item, so
                // they must be non-null; subject may be null.
                return deal2.emailId.equalsIgnoreCase(deal1.emailId)
                        && deal2.folderName.equalsIgnoreCase(deal1.folderName)
                        && deal2.snippet.equalsIgnoreCase(deal1.snippet)
                        && deal2.isFlagged == deal1.isFlagged
                        && deal2.isUnRead == deal1.isUnRead
                        && deal2.dateLong == deal1.dateLong
                        && TextUtils.equals(deal2.subject, deal1.subject);
            }
        };

        // Myers diff between the old and the new list, searched from both ends
        int oldSize = computeItemCount(items);
        // Both counts use the current loading and failed flags, so either both lists get the extra
        // row or neither does.
        int newSize = computeItemCount(newItems);
        ArrayList<n.f_2> snakes = new ArrayList<>();
        ArrayList<n.e_2> stack = new ArrayList<>();
        stack.add(new n.e_2(0, oldSize, 0, newSize));
        // Diagonal k is stored at index max + k. Example: 16 old and 21 new rows give max 5 + 37 =
        // 42 and arrays of 84.
        int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
        int arraySize = max * 2;
        int[] forward = new int[arraySize];
        int[] backward = new int[arraySize];
        ArrayList<n.e_2> rangePool = new ArrayList<>();
        while (!stack.isEmpty()) {
            n.e_2 range = stack.remove(stack.size() - 1);
            int oldStart = range.a;
            int oldEnd = range.b;
            int newStart = range.c;
            int newEnd = range.d;
            int oldLength = oldEnd - oldStart;
            int newLength = newEnd - newStart;
            n.f_2 snake;
            search: {
                if (oldLength >= 1 && newLength >= 1) {
                    int delta = oldLength - newLength;
                    // Half the combined length, rounded up: 3 and 4 give 4.
                    int dLimit = (oldLength + newLength + 1) / 2;
                    int fillStart = max - dLimit - 1;
                    int fillEnd = max + dLimit + 1;
                    Arrays.fill(forward, fillStart, fillEnd, 0);
                    // Backward diagonals are centred on delta and start at the far end, oldLength.
                    Arrays.fill(backward, fillStart + delta, fillEnd + delta, oldLength);
                    // With an odd delta the two searches can only meet during a forward step; with
                    // an even delta, only during a backward step.
                    boolean checkInForward = delta % 2 != 0;
                    for (int d = 0; d <= dLimit; d++) {
                        int minK = -d;
                        for (int k = minK; k <= d; k += 2) {
                            int x;
                            boolean removal;
                            // At k = -d the path can only come from k + 1, and at k = d only from
                            // k - 1. Otherwise it extends whichever neighbour reached further.
                            if (k != minK) {
                                if (k != d) {
                                    int index = max + k;
                                    if (forward[index - 1] < forward[index + 1]) {
                                        x = forward[max + k + 1];
                                        removal = false;
                                    } else {
                                        x = forward[max + k - 1] + 1;
                                        removal = true;
                                    }
                                } else {
                                    x = forward[max + k - 1] + 1;
                                    removal = true;
                                }
                            } else {
                                x = forward[max + k + 1];
                                removal = false;
                            }
                            int y = x - k;
                            // Walk along matching items as far as they continue.
                            for (; x < oldLength && y < newLength && cb.b(oldStart + x, newStart + y); x++, y++) {}
                            int position = max + k;
                            forward[position] = x;
                            // Overlap counts only on diagonals the backward search has already
                            // covered.
                            if (checkInForward && k >= delta - d + 1 && k <= delta + d - 1 && forward[position] >= backward[position]) {
                                snake = new n.f_2();
                                snake.b = (snake.a = backward[position]) - k;
                                snake.c = forward[position] - backward[position];
                                snake.d = removal;
                                snake.e = false;
                                break search;
                            }
                        }
                        for (int k = minK; k <= d; k += 2) {
                            int backwardK = k + delta;
                            int x;
                            boolean removal;
                            if (backwardK != d + delta) {
                                if (backwardK != minK + delta) {
                                    int index = max + backwardK;
                                    if (backward[index - 1] < backward[index + 1]) {
                                        x = backward[max + backwardK - 1];
                                        removal = false;
                                    } else {
                                        x = backward[max + backwardK + 1] - 1;
                                        removal = true;
                                    }
                                } else {
                                    x = backward[max + backwardK + 1] - 1;
                                    removal = true;
                                }
                            } else {
                                x = backward[max + backwardK - 1];
                                removal = false;
                            }
                            int y = x - backwardK;
                            for (; x > 0 && y > 0 && cb.b(oldStart + x - 1, newStart + y - 1); x--, y--) {}
                            int position = max + backwardK;
                            backward[position] = x;
                            if (!checkInForward && backwardK >= minK && backwardK <= d && forward[position] >= backward[position]) {
                                snake = new n.f_2();
                                snake.b = (snake.a = backward[position]) - backwardK;
                                snake.c = forward[position] - backward[position];
                                snake.d = removal;
                                snake.e = true;
                                break search;
                            }
                        }
                    }
                    throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                }
                snake = null;
            }
            // A range with an empty side yields no snake and is kept for reuse.
            if (snake != null) {
                if (snake.c > 0) {
                    snakes.add(snake);
                }
                // Snake positions are relative to the range until here.
                snake.a += range.a;
                snake.b += range.c;
                n.e_2 left;
                if (rangePool.isEmpty()) {
                    left = new n.e_2();
                } else {
                    left = rangePool.remove(rangePool.size() - 1);
                }
                left.a = range.a;
                left.c = range.c;
                // The left range ends where the snake starts. For a forward snake it also leaves
                // out the single removal or insertion that leads into it.
                if (snake.e) {
                    left.b = snake.a;
                    left.d = snake.b;
                } else if (snake.d) {
                    left.b = snake.a - 1;
                    left.d = snake.b;
                } else {
                    left.b = snake.a;
                    left.d = snake.b - 1;
                }
                stack.add(left);
                // The right range starts after the snake. For a backward snake it also skips the
                // single step that follows it.
                if (snake.e) {
                    if (snake.d) {
                        int snakeStart = snake.a;
                        int snakeSize = snake.c;
                        range.a = snakeStart + snakeSize + 1;
                        range.c = snake.b + snakeSize;
                    } else {
                        int snakeStart = snake.a;
                        int snakeSize = snake.c;
                        range.a = snakeStart + snakeSize;
                        range.c = snake.b + snakeSize + 1;
                    }
                } else {
                    int snakeStart = snake.a;
                    int snakeSize = snake.c;
                    range.a = snakeStart + snakeSize;
                    range.c = snake.b + snakeSize;
                }
                stack.add(range);
            } else {
                rangePool.add(range);
            }
        }
        Collections.sort(snakes, n.a);
        final n.c_2 result = new n.c_2(cb, snakes, forward, backward, true);

        // Selection carries over to new items with the same emailId, ignoring case. This takes old
        // × new comparisons.
        for (T deal : items) {
            for (T newDeal : newItems) {
                if (deal.isSelected && deal.emailId.equalsIgnoreCase(newDeal.emailId)) {
                    newDeal.isSelected = deal.isSelected;
                }
            }
        }
        // This must come after the diff, because the callbacks read the field.
        items = newItems;

        // dispatch the diff to this adapter in batches
        b.s.c.b_2 adapterCallback = new b.s.c.b_2(this);
        b.s.c.c_2 batchingCallback;
        if ((Object) adapterCallback instanceof b.s.c.c_2) {
            batchingCallback = (b.s.c.c_2) (Object) adapterCallback;
        } else {
            batchingCallback = new b.s.c.c_2(adapterCallback);
        }
        ArrayList<n.d_2> postponedUpdates = new ArrayList<>();
        int posOld = result.e;
        int posNew = result.f;
        // Snakes are walked from the end so that each removal or insertion leaves earlier
        // positions unchanged.
        for (int snakeIndex = result.a.size() - 1; snakeIndex >= 0; snakeIndex--) {
            n.f_2 current = result.a.get(snakeIndex);
            int snakeSize = current.c;
            int endX = current.a + snakeSize;
            int endY = current.b + snakeSize;
            // Old rows between this snake's end and the previous snake's start are absent from the
            // new list.
            if (endX < posOld) {
                int removeCount = posOld - endX;
                if (!result.g) {
                    batchingCallback.a(endX, removeCount);
                } else {
                    removeCount--;
                    for (; removeCount >= 0; removeCount--) {
                        int[] oldFlags = result.b;
                        int pos = endX + removeCount;
                        int flag = oldFlags[pos] & 0x1f;
                        if (flag != 0) {
                            if (flag != 4 && flag != 8) {
                                if (flag != 16) {
                                    throw new IllegalStateException(new StringBuilder("unknown flag for pos ").append(pos).append(" ")
                                            .append(Long.toBinaryString(flag)).toString());
                                }
                                postponedUpdates.add(new n.d_2(pos, pos, true));
                            } else {
                                n.d_2 update = n.c_2.b(postponedUpdates, result.b[pos] >> 5, false);
                                batchingCallback.b(pos, update.b - 1);
                                if (flag == 4) {
                                    int changedPos = update.b - 1;
                                    batchingCallback.d(changedPos, 1, null);
                                }
                            }
                        } else {
                            batchingCallback.a(pos, 1);
                            Iterator<n.d_2> iterator = postponedUpdates.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().b--;
                            }
                        }
                    }
                }
            }
            // New rows in the gap are inserted at endX, the end of this snake in old coordinates.
            if (endY < posNew) {
                int addCount = posNew - endY;
                if (!result.g) {
                    batchingCallback.c(endX, addCount);
                } else {
                    while (--addCount >= 0) {
                        int[] newFlags = result.c;
                        int pos = endY + addCount;
                        int flag = newFlags[pos] & 0x1f;
                        if (flag != 0) {
                            if (flag != 4 && flag != 8) {
                                if (flag != 16) {
                                    throw new IllegalStateException(new StringBuilder("unknown flag for pos ").append(pos).append(" ")
                                            .append(Long.toBinaryString(flag)).toString());
                                }
                                postponedUpdates.add(new n.d_2(pos, endX, false));
                                continue;
                            }
                            batchingCallback.b(n.c_2.b(postponedUpdates, result.c[pos] >> 5, true).b, endX);
                            if (flag == 4) {
                                batchingCallback.d(endX, 1, null);
                            }
                            continue;
                        }
                        batchingCallback.c(endX, 1);
                        Iterator<n.d_2> iterator = postponedUpdates.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().b++;
                        }
                    }
                }
            }
            // Matched rows are checked one by one for a flag value of 2.
            while (--snakeSize >= 0) {
                int[] oldFlags = result.b;
                int pos = current.a + snakeSize;
                if ((oldFlags[pos] & 0x1f) == 2) {
                    batchingCallback.d(pos, 1, null);
                }
            }
            posOld = current.a;
            posNew = current.b;
        }
        batchingCallback.e();
    }

    public abstract void bindItem(BasicVH viewHolder, final int position);
}
