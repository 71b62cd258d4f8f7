/*
 * Shows one long-duration undo snackbar at a time and keeps it in a static field, so a later call
 * or dismissIfShown can dismiss it. The UndoCallback receives onUndo when the action is tapped and
 * onDismiss for any other dismissal, which also stamps lastDismissTime. wasRecentlyDismissed
 * reports whether that stamp is at most 3000 ms old.
 */
package ui.customview.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garritor.smarttool.fastemail.R;

import app.util.DebugLog;


public class SnackbarUtils {

    public interface UndoCallback {
        void onUndo();

        void onDismiss();
    }

    /**
     * The most recent snackbar shown; null until the first showUndoSnackbar.
     */
    public static Snackbar snackbar;

    /**
     * Wall-clock milliseconds of the last dismissal not caused by the action.
     */
    public static long lastDismissTime;

    public static void dismissIfShown() {
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
    }

    public static boolean wasRecentlyDismissed() {
        // Dismissed at 10000 and now 12500 gives 2500 <= 3000, so true; at 13001 it gives false.
        return (System.currentTimeMillis() - lastDismissTime) <= 3 * 1000;
    }

    public static void showUndoSnackbar(View view, String message, final UndoCallback undoCallback) {
        // The previous snackbar is dismissed first, so the old offer does not stay queued behind
        // the new one.
        dismissIfShown();
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        final View.OnClickListener onClickListener = v -> undoCallback.onUndo();

        final CharSequence text = snackbar.getContext().getText(R.string.action_undo);
        // The cast expects the snackbar view's first child to be the Material
        // SnackbarContentLayout.
        final TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        // The undo action is shown only for a non-empty string. Otherwise it is hidden and its
        // listener cleared.
        if (!TextUtils.isEmpty(text)) {
            snackbar.setAction(text, onClickListener);
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                DebugLog.log(new Object[]{"SnackBarForActionWithMail", "onDismissed : ", event});
                // event 1: dismissed through the undo action
                if (event != DISMISS_EVENT_ACTION) {
                    lastDismissTime = System.currentTimeMillis();
                    undoCallback.onDismiss();
                }
            }
        };
        snackbar.addCallback(callback);
        // Stored before show so dismissIfShown can reach it at once.
        SnackbarUtils.snackbar = snackbar;
        // The manager shows it now or queues it; with an action and touch exploration on it stays
        // until dismissed.
        snackbar.show();
    }
}
