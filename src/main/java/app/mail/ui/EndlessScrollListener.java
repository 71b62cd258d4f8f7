/*
 * Watches scrolling and, once the last visible item comes close enough to the item count, advances
 * currentPage and asks the owning fragment for that page. The loading flag and previousTotal form
 * a latch: after a request, no new one is made until the item count grows past the last recorded
 * total. Subclasses must be MailFragment.MailScrollListener, because onScrolled casts itself to
 * that type.
 */
package app.mail.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garritor.smarttool.fastemail.ui.main.MailFragment;

/**
 * Requests the next page of mails when the list is scrolled close to its end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How close, in items, the last visible position must get to the item count before a page is
     * requested.
     */
    public int visibleThreshold = 3;
    public int currentPage = 0;
    public int previousTotal = 0;
    /**
     * Starts true, so the first batch of items is recorded as a finished load rather than starting
     * a request.
     */
    public boolean loading = true;
    public int previousPage = 0;
    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem;
        int totalItemCount = this.layoutManager.getItemCount();
        RecyclerView.LayoutManager manager = this.layoutManager;
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // last visible position of every span
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            // Takes the largest last-visible position across spans; an empty array leaves it at 0.
            lastVisibleItem = 0;
            for (int i = 0; i < lastPositions.length; i++) {
                if (i == 0) {
                    lastVisibleItem = lastPositions[i];
                } else if (lastPositions[i] > lastVisibleItem) {
                    lastVisibleItem = lastPositions[i];
                }
            }
        } else if (manager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            // Any other layout manager counts as position 0, so the trigger holds only for lists
            // shorter than visibleThreshold.
            lastVisibleItem = 0;
        }
        // the list was cleared or shrunk: start over
        if (totalItemCount < this.previousTotal) {
            // currentPage falls back to previousPage, which starts at 0.
            this.currentPage = this.previousPage;
            this.previousTotal = totalItemCount;
            // With an empty list, loading is set so the next nonzero count is recorded before any
            // request.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // A grown count means the awaited page arrived, so the latch opens and the new total is
        // stored.
        if (loading && (totalItemCount > this.previousTotal)) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }
        // Example: 20 items with last visible position 18 gives 18 + 3 > 20, so page currentPage +
        // 1 is requested.
        if (!loading && lastVisibleItem + this.visibleThreshold > totalItemCount) {
            int page = ++this.currentPage;
            MailFragment.MailScrollListener listener = (MailFragment.MailScrollListener) this;
            // Below 12 items the page number still advances and loading is set, but no request is
            // sent.
            if (totalItemCount >= 12) {
                listener.fragment.loadMore(page, totalItemCount);
            }
            this.loading = true;
        }
    }
}
