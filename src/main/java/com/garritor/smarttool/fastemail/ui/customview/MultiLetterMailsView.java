/*
 * Lays out address chips in wrapped rows. setData builds one MyLetterTextView per entry, adds them
 * all to an invisible holder so they can be measured, and registers a layout listener given this
 * view and the holder. arrangeItems then fills stacked HorizontalLinearLayout rows and starts a
 * new row whenever the next chip would not fit in rowWidth. rows, items and currentRow are shared
 * between these steps, and currentRow is -1 before the first addRow. Chip clicks go to
 * hashtagListener when one is set.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;

import ui.customview.base.MultiLetterLayoutListener;
import ui.customview.base.HorizontalLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiLetterMailsView extends LinearLayout {

    public int rowWidth;
    public List<HorizontalLinearLayout> rows;
    public int currentRow = -1;
    public List<MyLetterTextView> items;
    public OnHashtagClickListener hashtagListener;

    public interface OnHashtagClickListener<T> {
        void onHashtagClick(T clickedItem);
    }

    public interface Transformer<T> {
    }

    public MultiLetterMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.MultiLetterMailsView, 0, 0);
        try {
            a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        items = new ArrayList<>();
        rows = new ArrayList<>();
    }

    /**
     * Chip widths come from getSize. With rowWidth 300 and sizes 120, 150 and 80, the first two
     * share row 0 (270 in total) and the third starts row 1, since 80 > 300 - 270.
     */
    public static void arrangeItems(MultiLetterMailsView hashtagView) {
        int currentRowSize = 0;

        hashtagView.addRow();
        for (final MyLetterTextView item : hashtagView.items) {

            hashtagView.setListenerHashtagItem(item);

            // if moving to a new row
            if (item.getSize() > hashtagView.rowWidth - currentRowSize) {
                // The new row's running total starts at this chip's width.
                currentRowSize = item.getSize();
                hashtagView.addRow();
            } else {
                currentRowSize += item.getSize();
            }
            hashtagView.rows.get(hashtagView.currentRow).addView(item);
        }
    }

    /**
     * The listener field is read at click time, so a listener set after arranging still receives
     * the clicked chip.
     */
    private <T> void setListenerHashtagItem(MyLetterTextView item) {
        final MyLetterTextView cItem = item;

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashtagListener != null) {
                    hashtagListener.onHashtagClick(cItem);
                }
            }
        });
    }

    /**
     * currentRow holds the index of the last added row and must stay in step with rows.
     */
    public final void addRow() {
        currentRow++;
        HorizontalLinearLayout row = new HorizontalLinearLayout(getContext());
        rows.add(row);
        addView(row);
    }

    public List<MyLetterTextView> getListItems() {
        return items;
    }

    /**
     * Clears the previous rows and resets currentRow to -1, so the next arrangement starts again
     * at row 0.
     */
    public <T> void setData(List<T> data) {
        items.clear();
        for (HorizontalLinearLayout item : rows) {
            removeView(item);
        }
        rows.clear();
        currentRow = -1;
        for (MyLetterTextView item : items) {
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }

        // With no data all child views are removed, including any earlier invisible holder, and no
        // listener is registered.
        if (data.isEmpty()) {
            removeAllViews();
            return;
        }

        for (T datum : data) {
            MyLetterTextView item = new MyLetterTextView(getContext());
            // Only Account entries get text; entries of other types produce chips without text.
            if (datum instanceof Account) {
                item.setText((Account) datum);
            }
            item.setMarginsVisible(true);
            items.add(item);
        }

        // Items are first laid out invisibly so they can be measured before arranging into rows
        final RelativeLayout allItems = new RelativeLayout(getContext());
        allItems.setVisibility(INVISIBLE);

        for (MyLetterTextView item : items) {
            allItems.addView(item);
        }
        addView(allItems);
        // The listener receives both this view and the holder, so it can act once the chips have
        // been measured.
        getViewTreeObserver().addOnGlobalLayoutListener(new MultiLetterLayoutListener(this, allItems));
    }


    public void setTransformer(Transformer transformer) {

    }

    public void setOnClickHashTagItemListener(OnHashtagClickListener hashTagListener) {
        this.hashtagListener = hashTagListener;
    }
}
