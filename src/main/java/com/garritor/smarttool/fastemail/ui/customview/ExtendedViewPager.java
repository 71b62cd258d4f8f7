/*
 * A ViewPager that lets a TouchImageView page take horizontal drags while its image can still pan
 * in that direction, and only otherwise falls back to the usual page swipe.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ortiz.touchview.TouchImageView;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof TouchImageView) {
            // dx is negated because a drag of the finger in one direction pans the image's content
            // in the other.
            return ((TouchImageView) view).canScrollHorizontally(-dx);
        } else {
            return super.canScroll(view, checkV, dx, x, y);
        }
    }
}
