/*
 * Snooze option row showing an optional icon, a title with a set line count and an optional time
 * label. initAttrs copies the XML attributes into fields and initViews applies them to the bound
 * views, so the attributes must be read before initViews runs.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;

import ui.customview.base.BaseCustomLayout;

public class ItemSnoozedTimePicker extends BaseCustomLayout {

    @BindView(R.id.img_item_snoozed_icon)
    public ImageView imgItemSnoozedIcon;

    @BindView(R.id.tv_item_snoozed_title)
    public TextView tvItemSnoozedTitle;

    @BindView(R.id.tv_item_snoozed_time)
    public TextView tvItemSnoozedTime;

    public String title = "";
    public String timeString = "";
    public long snoozedUntil = 0;
    public int iconResId = -1;
    public int lines = 1;

    public ItemSnoozedTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_snoozed_time_picker;
    }

    /**
     * Indexes follow R.styleable.ItemSnoozedTimePicker: 0 icon (-1 if absent), 1 title line count
     * (default 1), 2 time text, 3 title. Missing strings give null.
     */
    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ItemSnoozedTimePicker, 0, 0);

        try {
            iconResId = a.getResourceId(0, -1);
            title = a.getString(3);
            timeString = a.getString(2);
            lines = a.getInteger(1, 1);
        } finally {
            a.recycle();
        }
    }


    @Override
    public void initViews() {
        // -1 marks an absent icon attribute, so the layout's own image is kept.
        if (iconResId != -1) {
            imgItemSnoozedIcon.setImageDrawable(getResources().getDrawable(iconResId));
        }

        tvItemSnoozedTitle.setText(title);

        // The time label is hidden when the text is null or empty, so it takes no space.
        if (!TextUtils.isEmpty(timeString)) {
            tvItemSnoozedTime.setText(timeString);
            tvItemSnoozedTime.setVisibility(VISIBLE);
        } else {
            tvItemSnoozedTime.setVisibility(GONE);
        }

        tvItemSnoozedTitle.setLines(lines);
    }

    public void setTimeString(String timeString) {
        // Only the field changes; no view is touched, so the label keeps its text until initViews
        // runs again.
        this.timeString = timeString;
    }
}
