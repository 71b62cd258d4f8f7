/*
 * Broadcast receiver that keeps the last network state in each instance and reports every
 * broadcast to the single static callback, if one is set. The constructor's value seeds that
 * state, so the first report has a previous value to compare with.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.Utils;

/**
 * Receives network changes and tells the resumed screen (callback) the new state together with
 * the state known before.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    public interface ConnectionCallback {
        /**
         * @param isConnected whether the network is up now
         * @param wasConnected the state known before this change (true: was connected)
         */
        void onConnectionChanged(boolean isConnected, boolean wasConnected);
    }

    /** The resumed screen, null while none. */
    public static ConnectionCallback callback;

    /** Last known state. */
    public boolean connected;

    public ConnectionReceiver(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read fresh from Utils instead of from the intent.
        boolean isConnected = Utils.isNetworkAvailable();
        boolean before = connected;
        // Updated before the callback runs, so code reading connected during the callback sees the
        // new value; both arguments may be equal when a broadcast brings no change.
        connected = isConnected;
        if (callback != null) {
            callback.onConnectionChanged(isConnected, before);
        }
    }
}
