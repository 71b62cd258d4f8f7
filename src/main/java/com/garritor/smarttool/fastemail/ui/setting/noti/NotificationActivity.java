/*
 * Settings screen for new-mail notifications, with a master switch, a sound switch and a
 * do-not-disturb switch with from and to times. onCreate loads each value through MailUtils and
 * shows it. onClick flips a switch from its current state and writes the new value with Paper at
 * once. Times are kept as minutes after midnight: showTimePicker stores a picked time, and
 * updateTimeText formats it as HH:MM in the matching TextView. onBackPressed only returns
 * RESULT_OK, since every change is already saved.
 */
package com.garritor.smarttool.fastemail.ui.setting.noti;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;

import app.mail.util.MailUtils;
import app.mail.adapter.BaseActivity;

import io.paperdb.Paper;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;

    @BindView(R.id.btn_enable_notification)
    public ItemSetting btnEnableNotification;
    @BindView(R.id.btn_time_disturb)
    public ItemSetting btnTimeDisturb;
    @BindView(R.id.btn_enable_sound)
    public ItemSetting btnEnableSound;

    @BindView(R.id.lnl_Time_disturb)
    public View lnl_Time_disturb;
    @BindView(R.id.tvTimeToTitle)
    public TextView tvTimeToTitle;
    @BindView(R.id.tvTimeTo)
    public TextView tvTimeTo;
    @BindView(R.id.tvTimeFromTitle)
    public TextView tvTimeFromTitle;
    @BindView(R.id.tvTimeFrom)
    public TextView tvTimeFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.new_mail_notification));

        btnEnableNotification.setChecked(MailUtils.isNotificationEnabled());
        btnEnableNotification.setTvTitle(MailUtils.isNotificationEnabled() ? R.string.noti_on : R.string.noti_off);
        // Called with the stored notification flag, so with notifications off the sound and
        // disturb items show without switches and the time labels are grey.
        updateDisturbColors(MailUtils.isNotificationEnabled());

        btnTimeDisturb.setChecked(MailUtils.isDisturbEnabled());
        btnTimeDisturb.setSubText(MailUtils.isDisturbEnabled() ? R.string.no_notification : R.string.noti_off);
        // The from/to time block is shown only while do-not-disturb is on; onClick keeps it in
        // step when the switch is toggled.
        lnl_Time_disturb.setVisibility(MailUtils.isDisturbEnabled() ? View.VISIBLE : View.GONE);

        btnEnableSound.setChecked(MailUtils.isSoundEnabled());

        //init data
        updateTimeText(MailUtils.getTimeTo(), false);
        updateTimeText(MailUtils.getTimeFrom(), true);

    }

    /**
     * Changes appearance only: the switches on the sound and disturb items and the colors of the
     * four time labels. Nothing here disables clicks on the time rows.
     */
    public void updateDisturbColors(boolean isEnabled) {
        btnEnableSound.setContainSwitcher(isEnabled);
        btnTimeDisturb.setContainSwitcher(isEnabled);
        if (isEnabled) {
            int colorTimeEnable = ContextCompat.getColor(this, R.color.dark_text_3);
            int colorTitleEnable = ContextCompat.getColor(this, R.color.dark_text_2);

            tvTimeTo.setTextColor(colorTimeEnable);
            tvTimeToTitle.setTextColor(colorTitleEnable);
            tvTimeFrom.setTextColor(colorTimeEnable);
            tvTimeFromTitle.setTextColor(colorTitleEnable);
        } else {
            int colorTimeDisable = ContextCompat.getColor(this, R.color.gray_text_2);
            int colorTitleDisable = ContextCompat.getColor(this, R.color.gray_text);

            tvTimeTo.setTextColor(colorTimeDisable);
            tvTimeToTitle.setTextColor(colorTitleDisable);
            tvTimeFrom.setTextColor(colorTimeDisable);
            tvTimeFromTitle.setTextColor(colorTitleDisable);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.btn_enable_notification, R.id.btn_time_disturb, R.id.lnl_disturb_from, R.id.lnl_disturb_to, R.id.btn_enable_sound})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enable_notification:
                // The new state is the inverse of what the switch shows, so the stored value
                // follows the visible switch rather than a fresh read of the stored flag.
                boolean enableNoti = !btnEnableNotification.isSwitchChecked();
                btnEnableNotification.setChecked(enableNoti);

                Paper.book().write("KEY_ENABLE_NOTIFICATION", enableNoti);
                btnEnableNotification.setTvTitle(enableNoti ? R.string.noti_on : R.string.noti_off);

                updateDisturbColors(enableNoti);
                break;
            case R.id.btn_enable_sound:
                boolean enableSound = !btnEnableSound.isSwitchChecked();
                btnEnableSound.setChecked(enableSound);

                Paper.book().write("KEY_ENABLE_SOUND", enableSound);
                // Sound reports its state in the sub-text, while the notification item uses its
                // title.
                btnEnableSound.setSubText(enableSound ? R.string.noti_on : R.string.noti_off);
                break;
            case R.id.btn_time_disturb:
                boolean enableDisturb = !btnTimeDisturb.isSwitchChecked();
                btnTimeDisturb.setChecked(enableDisturb);

                Paper.book().write("KEY_ENABLE_DISTURB", enableDisturb);
                btnTimeDisturb.setSubText(enableDisturb ? R.string.no_notification : R.string.noti_off);
                lnl_Time_disturb.setVisibility(enableDisturb ? View.VISIBLE : View.GONE);
                break;
            // The time rows open a picker; true edits the start of the quiet period and false its
            // end.
            case R.id.lnl_disturb_from:
                showTimePicker(true);
                break;
            case R.id.lnl_disturb_to:
                showTimePicker(false);
                break;
        }
    }

    public void showTimePicker(final boolean isFrom) {
        // The stored value is in minutes after midnight. For example, 1350 opens the 24-hour
        // picker at 1350 / 60 = 22 and 1350 % 60 = 30, which is 22:30.
        int oldTime = isFrom ? MailUtils.getTimeFrom() : MailUtils.getTimeTo();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Converts back to minutes; for example, 7:05 gives 7 * 60 + 5 = 425. The picker's
                // hours 0–23 keep the result within 0 to 1439.
                int newTime = hour * 60 + minute;
                if (isFrom) {
                    Paper.book().write("KEY_TIME_FROM", newTime);
                } else {
                    Paper.book().write("KEY_TIME_TO", newTime);
                }
                updateTimeText(newTime, isFrom);
            }
        }, oldTime / 60, oldTime % 60, true);
        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    /**
     * Pads hour and minute to two digits. For example, 425 becomes hour 7 and minute 5 and is
     * shown as "07:05". isFrom picks tvTimeFrom, otherwise tvTimeTo.
     */
    public void updateTimeText(int time, boolean isFrom) {
        StringBuilder sbTime = new StringBuilder();
        int hour = time / 60;
        int minute = time % 60;
        if (hour < 10) {
            sbTime.append("0");
        }
        sbTime.append(hour);
        sbTime.append(":");
        if (minute < 10) {
            sbTime.append("0");
        }
        sbTime.append(minute);

        if (isFrom) {
            tvTimeFrom.setText(sbTime.toString());
        } else {
            tvTimeTo.setText(sbTime.toString());
        }
    }

}
