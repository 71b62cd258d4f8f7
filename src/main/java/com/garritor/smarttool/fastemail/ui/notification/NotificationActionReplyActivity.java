/*
 * Opens the reply screen from a notification action. Once the parent onCreate has run, it cancels
 * the notification whose ID the intent carries, or ID 0 when that extra is missing.
 */
package com.garritor.smarttool.fastemail.ui.notification;

import android.app.NotificationManager;
import android.os.Bundle;

import com.garritor.smarttool.fastemail.ui.compose.ReplyActivity;

public class NotificationActionReplyActivity extends ReplyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 0));
    }
}
