/*
 * Always logs under the DebugLog tag; every argument, including a leading label, becomes part of
 * the message.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging: joins the given values with spaces and writes them to logcat.
 */
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static void log(Object... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                // The separator depends on what has been written so far: log("", "x") gives "x",
                // and log("a", 3, null) gives "a 3 null".
                if (sb.length() > 0) sb.append(' ');
                sb.append(value);
            }
        }
        Log.d(TAG, sb.toString());
    }
}
