package ui.customview.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garritor.smarttool.fastemail.R;

import util.DebugLog;

import d.g.a.a.w.h_2;
import d.g.a.a.w.i_2;

import java.util.ArrayList;

public class SnackbarUtils {

    public interface UndoCallback {
        void onUndo();

        void onDismiss();
    }

    /**
     * Only the most recent snackbar is kept, so dismissIfShown reaches only that one.
     */
    public static Snackbar snackbar;

    public static long lastDismissTime;

    public static void dismissIfShown() {
        if (snackbar != null && snackbar.g()) {
            snackbar.b(3);
        }
    }

    /**
     * True for 3000 ms after the last non-undo dismissal. lastDismissTime starts at 0, so this is
     * false until the first one.
     */
    public static boolean wasRecentlyDismissed() {
        return (System.currentTimeMillis() - lastDismissTime) <= 3 * 1000;
    }

    public static void showUndoSnackbar(View view, String message, final UndoCallback undoCallback) {
        // Any earlier snackbar is dismissed before the new one is built.
        dismissIfShown();
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        final View.OnClickListener onClickListener = v -> undoCallback.onUndo();

        final CharSequence text = snackbar.b_4.getText(R.string.action_undo);
        final TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
        // The undo action is shown only for a non-empty string. Otherwise it is hidden and its
        // listener cleared, and m is set false.
        if (!TextUtils.isEmpty(text)) {
            snackbar.m = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new h_2(snackbar, onClickListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.m = false;
        }
        Snackbar.a_2 callback = new Snackbar.a_2() {
            @Override
            public void a(Object transientBottomBar, int event) {
                Snackbar snackbar = (Snackbar) transientBottomBar;
                DebugLog.log(new Object[]{"SnackBarForActionWithMail", "onDismissed : ", event});
                // event 1: dismissed through the undo action
                if (event != 1) {
                    // onDismiss and the timestamp are skipped for event 1, so undo and onDismiss
                    // never both fire for one snackbar.
                    lastDismissTime = System.currentTimeMillis();
                    undoCallback.onDismiss();
                }
            }
        };
        // The callback list is created lazily before the first add.
        if (snackbar.f == null) {
            snackbar.f = new ArrayList();
        }
        snackbar.f.add(callback);
        // Stored before the manager call so dismissIfShown can reach it as soon as it is queued.
        SnackbarUtils.snackbar = snackbar;
        i_2 manager = i_2.b();
        int duration;
        // with an action and touch exploration on, the snackbar stays until dismissed
        if (snackbar.m && snackbar.l.isTouchExplorationEnabled()) {
            duration = -2;
        } else {
            duration = snackbar.e;
        }
        i_2.b_2 managerCallback = snackbar.h;
        // Every read and write of the manager fields below happens under manager.a.
        synchronized (manager.a) {
            if (manager.c(managerCallback)) {
                manager.c.b = duration;
                manager.b.removeCallbacksAndMessages(manager.c);
                manager.g(manager.c);
            } else {
                if (manager.d(managerCallback)) {
                    manager.d.b = duration;
                } else {
                    manager.d = new i_2.c_2(duration, managerCallback);
                }
                if (manager.c == null || !manager.a(manager.c, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }
}
