package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import b.k.a.b_2;

import com.google.android.material.navigation.NavigationView;

public class DrawerLayoutHorizontalSupport extends b_2 {

    public RecyclerView recyclerView;
    public NavigationView navigationView;

    public DrawerLayoutHorizontalSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // recyclerView must be set before the first touch. Its layout bounds (edges inclusive)
        // match touch coordinates only when it is a direct child of this layout.
        boolean allowDrawerOpen = !(event.getX() >= recyclerView.getLeft() && event.getX() <= recyclerView.getRight()
                && event.getY() >= recyclerView.getTop() && event.getY() <= recyclerView.getBottom());
        // Inside the list, and when o(navigationView) holds, the touch is left to the list.
        if(!allowDrawerOpen && o(navigationView)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
