/*
 * Switches between three stacked views (loading, list and empty) through a single State value. The
 * wrapped list's adapter is observed: items arriving always show the list, while an empty adapter
 * shows the empty view only once loading has been left by setState, checkEmpty or showEmptyView.
 * Layout and adapter calls are passed through to the inner RecyclerView.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;

/**
 * RecyclerView wrapper that shows a loading view, the list, or an empty view in its place.
 * Inflates custom_recycler_view.xml; the views are bound by CustomRecyclerView_ViewBinding.
 */
public class CustomRecyclerView extends FrameLayout {

    /**
     * These views are bound in the constructor and are null before ButterKnife.bind runs.
     */
    public RecyclerView recyclerView;
    public ViewGroup flLoadingView;
    public TextView tvEmptyText;
    public View llEmptyViewContainer;
    public ViewGroup flAdsContainer;
    public LinearLayout llEmpty;

    /**
     * Always holds the value of the last setState call; onDataChanged reads it to tell a running
     * load apart.
     */
    public State state = State.LOADING;

    /**
     * What the view shows: the loading view, the list, or the empty view.
     */
    public enum State {
        LOADING, CONTENT, EMPTY
    }

    /**
     * Leaves the loading state as soon as the adapter has items.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // All three events lead to the same recount.
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_recycler_view, this, true);
        // Binding has to come before setState, which uses the bound views.
        ButterKnife.bind(this, this);
        // A new view shows the loading view until data arrives or the state is set.
        setState(State.LOADING);
    }

    /**
     * Swapping the adapter does not change the state by itself. An empty new adapter leaves
     * LOADING showing until checkEmpty or showEmptyView is called.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setState(State state) {
        this.state = state;
        flLoadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        llEmptyViewContainer.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
        // The list is made INVISIBLE rather than GONE, so it keeps its laid-out size while the
        // other views are shown.
        recyclerView.setVisibility(state == State.CONTENT ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the empty view when the adapter has no items, the list otherwise.
     */
    public void checkEmpty() {
        // Unlike onDataChanged, this also leaves LOADING, so 0 items gives EMPTY from any state.
        setState(getItemCount() == 0 ? State.EMPTY : State.CONTENT);
    }

    public void showEmptyView() {
        setState(State.EMPTY);
    }

    public int getItemCount() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // No adapter counts as 0 items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Items show the list; an empty adapter shows the empty view unless a load is still running.
     */
    public void onDataChanged() {
        // For example, LOADING with 0 items stays LOADING; EMPTY with 3 inserted items becomes
        // CONTENT; CONTENT after every item is removed becomes EMPTY.
        if (getItemCount() > 0) {
            setState(State.CONTENT);
        } else if (state != State.LOADING) {
            setState(State.EMPTY);
        }
    }

    /**
     * Lets a SwipeRefreshLayout parent see whether the list itself can still scroll.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // While the list is hidden (loading or empty), this always reports that it cannot scroll.
        return recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(direction);
    }
}
