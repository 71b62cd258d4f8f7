// Replacement for com.daimajia.swipe.SimpleSwipeListener (com.daimajia.swipe:library is not
// served): a SwipeListener whose methods do nothing, to override the ones needed.
package com.daimajia.swipe;

/**
 * SwipeListener with empty methods.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }
}
