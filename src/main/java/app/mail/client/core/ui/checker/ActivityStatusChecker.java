/*
 * Raw MailCallback that writes the success value and status strings to Logcat under one tag, and
 * does nothing more.
 */
package app.mail.client.core.ui.checker;

import android.app.Activity;
import android.util.Log;

import app.mail.data.MailCallback;

/**
 * Receives the connection check the splash screen starts for a stored account. The result is
 * only logged: MainActivity signs the account in again by itself.
 */
public class ActivityStatusChecker extends MailCallback {

    public final Activity activity;

    public ActivityStatusChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Raw type, so the result arrives as Object; string concatenation prints null as "null".
     */
    @Override
    public void onSuccess(Object connected) {
        Log.d("ActivityStatusChecker", "connected: " + connected);
    }

    @Override
    public void onStatus(String status) {
        Log.d("ActivityStatusChecker", "status: " + status);
    }
}
