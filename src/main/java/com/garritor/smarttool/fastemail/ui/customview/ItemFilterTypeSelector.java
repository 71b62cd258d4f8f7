/*
 * Filter option tile that shows an icon and a title and switches icon, text colour and background
 * between a normal and a selected look. initAttrs copies the XML attributes into fields and
 * initViews applies them to the bound views, so the attributes must be read and the views bound
 * before initViews runs.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;

import ui.customview.base.BaseCustomLayout;

/**
 * Selectable filter type item with an icon and a title.
 */

public class ItemFilterTypeSelector extends BaseCustomLayout {

    @BindView(R.id.img_icon)
    public ImageView imgIcon;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.item_container)
    public RelativeLayout itemContainer;

    /**
     * Resource ids from XML; -1 when the attribute is absent.
     */
    public int normalIconRes;
    public int selectedIconRes;
    public String title = "";

    public boolean selected = false;

    public ItemFilterTypeSelector(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_filter_type_selector;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        // Indexes follow R.styleable.ItemFilterTypeSelector: 0 normal icon, 1 selected icon, 2
        // selected flag, 3 title. A missing icon gives -1, and a missing title gives null,
        // replacing the "" default.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ItemFilterTypeSelector, 0, 0);

        try {
            title = a.getString(3);
            normalIconRes = a.getResourceId(0, -1);
            selectedIconRes = a.getResourceId(1, -1);
            selected = a.getBoolean(2, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void initViews() {
        // Sets the normal icon first; setSelected then swaps in the selected icon when the XML
        // selected flag is true.
        tvTitle.setText(title);
        imgIcon.setImageResource(normalIconRes);
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is never called, so only this field and the styling below follow the
        // argument.
        this.selected = selected;

        if (selected) {
            imgIcon.setImageResource(selectedIconRes);
            tvTitle.setTextColor(getResources().getColor(R.color.orange));
            itemContainer.setBackgroundResource(R.drawable.bg_item_filter_selector_selected);
        } else {
            imgIcon.setImageResource(normalIconRes);
            tvTitle.setTextColor(getResources().getColor(R.color.black_light));
            itemContainer.setBackgroundColor(getResources().getColor(R.color.white));
            itemContainer.setBackgroundResource(R.drawable.bg_item_filter_selector_normal);
        }
    }
}
