/*
 * Stops the drawer from taking a touch that lands inside recyclerView's bounds while the drawer is
 * open, leaving that touch to the list. recyclerView and navigationView must be set before the
 * first touch event, or the first read of them throws.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class DrawerLayoutHorizontalSupport extends DrawerLayout {

    public RecyclerView recyclerView;
    public NavigationView navigationView;

    public DrawerLayoutHorizontalSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Compares against the list's layout bounds, edges included; for example, with left 0 and
        // right 300, a touch at x 300 counts as inside.
        boolean allowDrawerOpen = !(event.getX() >= recyclerView.getLeft() && event.getX() <= recyclerView.getRight()
                && event.getY() >= recyclerView.getTop() && event.getY() <= recyclerView.getBottom());
        // Inside the list, while the drawer is open, the touch is left to the list.
        if(!allowDrawerOpen && isDrawerOpen(navigationView)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
