/*
 * Binds PickTimeToSnoozeDialog's three snooze items to its fields and routes taps on all four
 * items, including the pick-date item, to onViewClicked. The pick-date view is looked up and
 * checked for type but not stored on the dialog. The binding keeps its own reference to each of
 * the four views so unbind can remove their click listeners. Any missing id or mismatched type
 * makes the constructor throw.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.ItemSnoozedTimePicker;

public class PickTimeToSnoozeDialog_ViewBinding implements Unbinder {
    public PickTimeToSnoozeDialog target;

    /**
     * These references exist only so unbind can clear each view's click listener. Three of the
     * views are also held by the dialog.
     */
    public View itemLaterTodayView;
    public View itemTomorrowView;
    public View itemNextWeekView;
    public View itemPickDateView;

    public PickTimeToSnoozeDialog_ViewBinding(final PickTimeToSnoozeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_late_today, "field 'itemLaterToday' and method 'onViewClicked'");
        target.itemLaterToday = Utils.castView(view, R.id.item_late_today, "field 'itemLaterToday'", ItemSnoozedTimePicker.class);
        itemLaterTodayView = view;
        // DebouncingOnClickListener ignores taps that arrive before the re-enable it posts to the
        // main thread has run, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_tomorrow, "field 'itemTomorrow' and method 'onViewClicked'");
        target.itemTomorrow = Utils.castView(view, R.id.item_tomorrow, "field 'itemTomorrow'", ItemSnoozedTimePicker.class);
        itemTomorrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_next_week, "field 'itemNextWeek' and method 'onViewClicked'");
        target.itemNextWeek = Utils.castView(view, R.id.item_next_week, "field 'itemNextWeek'", ItemSnoozedTimePicker.class);
        itemNextWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_pick_date, "field 'itemPickDate' and method 'onViewClicked'");
        // The cast result is discarded. This call only verifies that the view is an
        // ItemSnoozedTimePicker and throws if it is not.
        Utils.castView(view, R.id.item_pick_date, "field 'itemPickDate'", ItemSnoozedTimePicker.class);
        itemPickDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PickTimeToSnoozeDialog target = this.target;
        // A second unbind throws because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLaterToday = null;
        target.itemTomorrow = null;
        target.itemNextWeek = null;

        // Each anonymous listener captures the dialog as target, so removing the listeners keeps
        // the views from holding on to a destroyed dialog.
        itemLaterTodayView.setOnClickListener(null);
        itemLaterTodayView = null;
        itemTomorrowView.setOnClickListener(null);
        itemTomorrowView = null;
        itemNextWeekView.setOnClickListener(null);
        itemNextWeekView = null;
        itemPickDateView.setOnClickListener(null);
        itemPickDateView = null;
    }
}
