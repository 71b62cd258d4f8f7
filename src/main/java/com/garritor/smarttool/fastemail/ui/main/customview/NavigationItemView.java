package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;


import ui.customview.base.BaseCustomLayout;

/**
 * inflate item_navigation.xml
 */
public class NavigationItemView extends BaseCustomLayout {
    public String title = "";
    public int iconResId = NO_ID;
    public int tintColor = NO_ID;
    @BindView(R.id.root_view)
    public View rootView;
    @BindView(R.id.nav_icon)
    public ImageView navIcon;
    @BindView(R.id.nav_text)
    public TextView navText;

    public NavigationItemView(Context context) {
        super(context);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItemView, 0, 0);
        try {
            iconResId = a.getResourceId(0, NO_ID);
            title = a.getString(1);
            tintColor = a.getResourceId(2, NO_ID);
        } finally {
            a.recycle();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_navigation;
    }

    @Override
    public void initViews() {
        try {
            if (iconResId != NO_ID) {
                navIcon.setImageDrawable(getResources().getDrawable(iconResId));
            }
            if (tintColor != NO_ID) {
                navIcon.setColorFilter(getResources().getColor(tintColor));
            }
            navText.setText(title);
        } catch (Exception ignore) {
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (isSelected()) {
            int color = ContextCompat.getColor(getContext(), R.color.orange);

            navIcon.setColorFilter(color);
            navText.setTextColor(color);
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_selector));
        } else {
            navIcon.clearColorFilter();
            navText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_light));
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    public void setNavIcon(int resId) {
        if (resId != NO_ID)
            navIcon.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setTint(int tintColor) {
        if (tintColor != NO_ID)
            navIcon.setColorFilter(getResources().getColor(tintColor));
    }

    public void setTitle(String newTitle) {
        title = newTitle;
        navText.setText(newTitle);
    }
}
