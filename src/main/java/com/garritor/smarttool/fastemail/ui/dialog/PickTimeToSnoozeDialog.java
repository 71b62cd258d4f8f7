/*
 * A dialog that offers snooze times and passes the chosen one to listener.onTimeSelected as epoch
 * milliseconds. onCreateView works out the fixed choices once and stores them in each item's
 * snoozedUntil: 18:00 today (only shown before 18:00), 8:00 tomorrow, and 8:00 on Monday of next
 * week. onViewClicked sends the stored value, or opens a date picker and then a time picker for a
 * custom time. It dismisses the dialog in every case.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.mail.client.core.ui.base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.ItemSnoozedTimePicker;

import java.util.Calendar;

public class PickTimeToSnoozeDialog extends BaseDialogFragment {


    public interface SnoozeTimeListener {
        void onTimeSelected(long snoozedUntil);
    }

    @BindView(R.id.item_late_today) public ItemSnoozedTimePicker itemLaterToday;
    @BindView(R.id.item_tomorrow) public ItemSnoozedTimePicker itemTomorrow;
    @BindView(R.id.item_next_week) public ItemSnoozedTimePicker itemNextWeek;
    public Unbinder unbinder;
    /**
     * Called only from onViewClicked and from the time picker's callback.
     */
    public SnoozeTimeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.dialog_pick_time_to_snooze, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Only the hour and minute are changed, so the current second and millisecond remain. At
        // 09:14:37.250, for example, this gives 18:00:37.250 today.
        Calendar toDay18h = Calendar.getInstance();
        toDay18h.set(Calendar.HOUR_OF_DAY, 18);
        toDay18h.set(Calendar.MINUTE, 0);
        // if now.hour < 18 -> show later today
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 17:59 the option is shown. From 18:00 onward it is hidden and its snoozedUntil is
        // left unset.
        if(currentHour < 18) {
            itemLaterToday.setVisibility(View.VISIBLE);
            itemLaterToday.snoozedUntil = toDay18h.getTimeInMillis();
        } else {
            itemLaterToday.setVisibility(View.GONE);
        }
        // tomorrow at 8:00
        Calendar tomorrowAt8 = Calendar.getInstance();
        // Adding to DATE rolls over into the next month or year, so 31 December becomes 1 January.
        tomorrowAt8.add(Calendar.DATE, 1);
        tomorrowAt8.set(Calendar.HOUR_OF_DAY, 8);
        tomorrowAt8.set(Calendar.MINUTE, 0);
        itemTomorrow.snoozedUntil = tomorrowAt8.getTimeInMillis();

        // next week, Monday at 8:00
        Calendar nextWeek = Calendar.getInstance();
        // The date moves forward 7 days and then to Monday of that calendar week. From Wednesday
        // the 10th this gives Wednesday the 17th, then Monday the 15th. When the shifted day is a
        // Sunday, the Monday chosen depends on the locale's first day of the week.
        nextWeek.add(Calendar.WEEK_OF_MONTH, 1);
        nextWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        nextWeek.set(Calendar.HOUR_OF_DAY, 8);
        nextWeek.set(Calendar.MINUTE, 0);
        itemNextWeek.snoozedUntil = nextWeek.getTimeInMillis();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * All four items route here, and the view id decides the branch.
     */
    @OnClick({R.id.item_late_today, R.id.item_tomorrow, R.id.item_next_week, R.id.item_pick_date})
    public void onViewClicked(View view) {
        // A dialog the system recreated, e.g. on rotation, has no listener: a tap only closes it.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.item_late_today:
                listener.onTimeSelected(itemLaterToday.snoozedUntil);
                break;
            case R.id.item_tomorrow:
                listener.onTimeSelected(itemTomorrow.snoozedUntil);
                break;
            case R.id.item_next_week:
                listener.onTimeSelected(itemNextWeek.snoozedUntil);
                break;
            // The date picker opens on today's date. Its callback then opens a 24-hour time picker
            // set to the current time. Both pickers are separate dialogs, so they stay on screen
            // after dismiss() below closes this one.
            case R.id.item_pick_date:
                Calendar now = Calendar.getInstance();
                Context context = getContext();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                Calendar calendar = Calendar.getInstance();
                                // DatePicker months start at 0, like Calendar months, so they are
                                // passed through unchanged. Seconds are set to 0, but the
                                // milliseconds from getInstance remain.
                                calendar.set( view.getYear(),view.getMonth(), view.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                                listener.onTimeSelected(calendar.getTimeInMillis());
                            }
                        }, now.get(Calendar.HOUR_OF_DAY  ), now.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
                datePickerDialog.show();
                break;
        }
        // This runs for every branch, including the date-pick case, where the pickers are still
        // open.
        dismiss();
    }

}
