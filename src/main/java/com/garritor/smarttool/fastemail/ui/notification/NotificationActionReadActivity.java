/*
 * Adds no code to NotificationActionHandlerActivity, and the action it performs still comes from
 * the intent's action extra.
 */
package com.garritor.smarttool.fastemail.ui.notification;

public class NotificationActionReadActivity extends NotificationActionHandlerActivity {
}
