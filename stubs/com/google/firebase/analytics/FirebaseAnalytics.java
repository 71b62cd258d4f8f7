// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not served):
// a plain stand-in that writes each event to logcat and sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Records analytics events; here they only go to logcat.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs the event name and its parameters.
     */
    public void logEvent(String name, Bundle params) {
        // Unlike Firebase Analytics, which queues events for upload, this stub only writes them to
        // logcat.
        Log.d("Analytics", name + " " + (params == null ? "{}" : params.toString()));
    }
}
