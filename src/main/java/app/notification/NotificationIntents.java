package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.notification.NotificationActionReadActivity;
import com.garritor.smarttool.fastemail.ui.notification.NotificationActionReportSpamActivity;

public class NotificationIntents {


  /**
   * actionEvent must be 1 or 4. Any other value leaves intent null, and setFlags then throws
   * NullPointerException.
   */
  public static PendingIntent buildActionPendingIntent(
      Context context, int actionEvent, Email email, int notificationId) {
    Intent intent = null;
    // 1 opens the mark-as-read action, 4 the report-spam action
    switch (actionEvent) {
      case 1:
        intent = new Intent(context, NotificationActionReadActivity.class);
        break;
      case 4:
        intent = new Intent(context, NotificationActionReportSpamActivity.class);
        break;

    }
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    intent.putExtra("BUNDLE_KEY_EMAIL", email);
    intent.putExtra("EXTRA_KEY_ACTION_EVENT", actionEvent);
    intent.putExtra("EXTRA_KEY_NOTIFICATION_ID", notificationId);
    // Extras do not tell PendingIntents apart, so the request code differs per notification and
    // action; otherwise each call would replace the extras of an earlier one.
    return PendingIntent.getActivity(context, notificationId * 10 + actionEvent, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}
