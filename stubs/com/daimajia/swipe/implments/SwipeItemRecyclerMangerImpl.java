// Replacement for com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl (com.daimajia.swipe:library
// is not served): remembers which list rows are open and restores them on recycled views.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks the open rows of a RecyclerSwipeAdapter by position.
 */
public class SwipeItemRecyclerMangerImpl {

    protected final RecyclerSwipeAdapter<?> swipeAdapter;
    protected Attributes.Mode mode = Attributes.Mode.Single;
    protected final Set<Integer> openPositions = new HashSet<>();
    protected final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> swipeAdapter) {
        this.swipeAdapter = swipeAdapter;
    }

    /**
     * Ties the row's SwipeLayout (found by the adapter's id) to the position and shows it open
     * or closed as remembered.
     */
    public void bindView(View target, int position) {
        int resId = swipeAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = target.findViewById(resId);
        if (swipeLayout == null) return;
        PositionListener listener = (PositionListener) swipeLayout.getTag(resId);
        if (listener == null) {
            listener = new PositionListener(position);
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
            shownLayouts.add(swipeLayout);
        }
        listener.position = position;
        if (openPositions.contains(position)) {
            swipeLayout.open(false, false);
        } else {
            swipeLayout.close(false, false);
        }
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) openPositions.clear();
        openPositions.add(position);
        // In this stub only the row at this position is told to rebind, even in Single mode where
        // another row was just dropped from openPositions; the library's manager calls
        // notifyDataSetChanged, so every visible row is redrawn.
        swipeAdapter.notifyItemChanged(position);
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        // Here too only one row is notified, where the library notifies the whole data set.
        swipeAdapter.notifyItemChanged(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) shown.close();
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout shown : shownLayouts) shown.close();
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(shownLayouts);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    /** Keeps openPositions in step with one row. */
    protected class PositionListener extends SimpleSwipeListener {
        public int position;

        PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
                closeAllExcept(layout);
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
