// Replacement for com.daimajia.swipe.SwipeLayout (com.daimajia.swipe:library is not served): a row
// whose top (surface) view slides sideways to show the action views under it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The last child is the surface; the views given to addDrag lie under it at their edge. Dragging
 * the surface right shows the Left view, dragging it left shows the Right view. A released
 * surface opens when dragged past half the view's width, else closes.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Top and Bottom are names only here: clampViewPositionVertical pins the surface's top, so
     * unlike the library this layout never swipes vertically.
     */
    public enum DragEdge {Left, Top, Right, Bottom}

    public enum Status {Middle, Open, Close}

    /**
     * Notified as the surface moves; the edge of the move is given by getDragEdge.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final Map<DragEdge, Boolean> edgeEnabled = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    /** Surface offset from its closed place, in px (positive: moved right). */
    private int surfaceOffset = 0;
    private DragEdge currentDragEdge = DragEdge.Right;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    // ---------------------------------------------------------------- settings

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    /**
     * Puts the view under the surface at the edge; it shows when the surface moves away from it.
     */
    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        if (child.getParent() == null) addView(child, 0);
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        edgeEnabled.put(DragEdge.Left, enabled);
    }

    public void setRightSwipeEnabled(boolean enabled) {
        edgeEnabled.put(DragEdge.Right, enabled);
    }

    public boolean isLeftSwipeEnabled() {
        return isEdgeUsable(DragEdge.Left);
    }

    public boolean isRightSwipeEnabled() {
        return isEdgeUsable(DragEdge.Right);
    }

    private boolean isEdgeUsable(DragEdge edge) {
        View view = dragViews.get(edge);
        Boolean enabled = edgeEnabled.get(edge);
        return view != null && view != getSurfaceView() && (enabled == null || enabled);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    private int edgeWidth(DragEdge edge) {
        View view = dragViews.get(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    // ---------------------------------------------------------------- open and close

    public Status getOpenStatus() {
        if (surfaceOffset == 0) return Status.Close;
        if (Math.abs(surfaceOffset) == edgeWidth(currentDragEdge)) return Status.Open;
        return Status.Middle;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    public void open(boolean smooth, boolean notify) {
        int width = edgeWidth(currentDragEdge);
        moveSurfaceTo(currentDragEdge == DragEdge.Left ? width : -width, smooth, notify);
    }

    public void open(DragEdge edge) {
        currentDragEdge = edge;
        open(true, true);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurfaceTo(0, smooth, notify);
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) close();
        else if (getOpenStatus() == Status.Close) open();
    }

    private void moveSurfaceTo(int offset, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) return;
        if (smooth && isLaidOut() && dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        surface.offsetLeftAndRight(offset - surfaceOffset);
        surfaceOffset = offset;
        if (notify) dispatchStatus();
        else lastStatus = getOpenStatus();
        invalidate();
    }

    /** Tells the listeners about a change of status since the last call. */
    private void dispatchStatus() {
        Status status = getOpenStatus();
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, surfaceOffset, 0);
        }
        if (status == lastStatus) return;
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (status == Status.Middle) {
            for (SwipeListener listener : listeners) {
                if (lastStatus == Status.Close) listener.onStartOpen(this);
                else listener.onStartClose(this);
            }
        } else if (status == Status.Open) {
            if (lastStatus == Status.Close) for (SwipeListener listener : listeners) listener.onStartOpen(this);
            for (SwipeListener listener : listeners) listener.onOpen(this);
        } else {
            if (lastStatus == Status.Open) for (SwipeListener listener : listeners) listener.onStartClose(this);
            for (SwipeListener listener : listeners) listener.onClose(this);
        }
        lastStatus = status;
    }

    // ---------------------------------------------------------------- layout and touch

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        View leftView = dragViews.get(DragEdge.Left);
        if (leftView != null && leftView != getSurfaceView()) {
            // The edge views stay fixed at their edge while the surface moves, like the library's
            // LayDown mode; the library's default PullOut mode slides them in along with the
            // surface.
            leftView.layout(getPaddingLeft(), leftView.getTop(), getPaddingLeft() + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = dragViews.get(DragEdge.Right);
        if (rightView != null && rightView != getSurfaceView()) {
            int r = width - getPaddingRight();
            rightView.layout(r - rightView.getMeasuredWidth(), rightView.getTop(), r, rightView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && surfaceOffset != 0) {
            int max = edgeWidth(currentDragEdge);
            surfaceOffset = Math.max(-max, Math.min(max, surfaceOffset));
            surface.offsetLeftAndRight(surfaceOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return false;
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView()
                    && (isEdgeUsable(DragEdge.Left) || isEdgeUsable(DragEdge.Right));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == getSurfaceView() ? child.getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int offset = left - getPaddingLeft();
            int min = isEdgeUsable(DragEdge.Right) ? -edgeWidth(DragEdge.Right) : 0;
            int max = isEdgeUsable(DragEdge.Left) ? edgeWidth(DragEdge.Left) : 0;
            return getPaddingLeft() + Math.max(min, Math.min(max, offset));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - getPaddingLeft();
            if (surfaceOffset > 0) currentDragEdge = DragEdge.Left;
            else if (surfaceOffset < 0) currentDragEdge = DragEdge.Right;
            dispatchStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int width = edgeWidth(currentDragEdge);
            // Open or closed is decided by distance alone, past half the edge view's width (an 80
            // px view opens beyond 40 px); the library also opens or closes on a fast enough
            // fling, whatever the distance.
            boolean open = width > 0 && Math.abs(surfaceOffset) > width / 2;
            int target = !open ? 0 : (currentDragEdge == DragEdge.Left ? width : -width);
            dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
