/*
 * A WebView that counts the pointers on it and uses that count and its scroll state to tell its
 * parent whether to stop intercepting touches. onTouchEvent keeps touchCount current and makes a
 * first decision on every event. onOverScrolled reads the same count and can change that decision
 * after each scroll step, including handing the gesture back to the parent when an edge is
 * reached.
 */
package com.garritor.smarttool.fastemail.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
  // number of pointers currently down on the view
  public int touchCount = 0;

  /**
   * Only the (Context, AttributeSet) constructor is declared, which is the one layout inflation
   * calls.
   */
  public TouchyWebView(Context context, AttributeSet attribs) {
    super(context, attribs);

  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    Log.d("JohnDoe", "onOverScrolled computeVerticalScrollRange : " + computeVerticalScrollRange());
    Log.d("JohnDoe", "onOverScrolled getMeasuredHeight : " + getMeasuredHeight());
    Log.d("JohnDoe", "onOverScrolled scrollY : " + scrollY);

    Log.d("JohnDoe", "onOverScrolled computeHorizontalScrollRange : " + computeHorizontalScrollRange());
    Log.d("JohnDoe", "onOverScrolled getMeasuredWidth : " + getMeasuredWidth());
    Log.d("JohnDoe", "onOverScrolled scrollX : " + scrollX);

    Log.d("JohnDoe", "onOverScrolled clampedX : " + clampedX);
    Log.d("JohnDoe", "onOverScrolled clampedY : " + clampedY);


    // The branches are checked in order: two fingers, then room left in both directions, then an
    // edge hit. If none of them matches, the request made last in onTouchEvent stays in force.
    if (touchCount == 2) {
      requestDisallowInterceptTouchEvent(true);
    } else if (computeVerticalScrollRange() > getMeasuredHeight() + scrollY && computeHorizontalScrollRange() > getMeasuredWidth() + scrollX
        && scrollX != 0 && scrollY != 0) {//scroll diagonal
      // Diagonal case with room left on both axes, for example vertical range 2000, height 800 and
      // scrollY 400 gives 2000 > 1200. Both offsets must be non-zero, so a scroll starting from
      // the top or left edge does not match.
      requestDisallowInterceptTouchEvent(true);
    } else if (clampedX || clampedY) {
      // A clamped axis means the page cannot scroll further that way, so the parent may take over
      // the gesture.
      requestDisallowInterceptTouchEvent(false);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
    // finger caused them.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        touchCount += 1;
        break;
      case MotionEvent.ACTION_UP:
        touchCount -= 1;
        break;
      case MotionEvent.ACTION_CANCEL:
        // Cancel resets the count to zero rather than decrementing, so a gesture taken away
        // mid-way cannot leave a stale count.
        touchCount = 0;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        touchCount -= 1;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        touchCount += 1;
        break;
    }

    Log.d("JohnDoe", "onTouchEvent computeVerticalScrollRange : " + computeVerticalScrollRange());
    Log.d("JohnDoe", "onTouchEvent getMeasuredHeight : " + getMeasuredHeight());
    Log.d("JohnDoe", "onTouchEvent getScrollY : " + getScrollY());

    Log.d("JohnDoe", "onTouchEvent computeHorizontalScrollRange : " + computeHorizontalScrollRange());
    Log.d("JohnDoe", "onTouchEvent getMeasuredWidth : " + getMeasuredWidth());
    Log.d("JohnDoe", "onTouchEvent getScrollX: " + getScrollX());

    // Two fingers, or content larger than the view on either axis, keep the parent from
    // intercepting. Only content that fits entirely lets the parent intercept.
    if (touchCount == 2)
      requestDisallowInterceptTouchEvent(true);
    else if (computeVerticalScrollRange() > getMeasuredHeight() || computeHorizontalScrollRange() > getMeasuredWidth())
      requestDisallowInterceptTouchEvent(true);
    else
      requestDisallowInterceptTouchEvent(false);

    // The WebView's own handling still runs for every event, so page scrolling and zoom work after
    // the counting.
    return super.onTouchEvent(event);
  }
}
