/*
 * Application entry point. onCreate publishes the instance and context, then initialises Paper
 * storage and installs the attachment path store before any screen runs. It also counts started
 * screens to decide when the app has left the foreground. The static fields are shared state that
 * other code reads and sets.
 */
package com.garritor.smarttool.fastemail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.mail.StoreHolder;
import app.mail.data.AttachmentPathStore;
import io.paperdb.Paper;

/**
 * The application: holds the app context for the static helpers, sets up storage at start and
 * tracks when the app goes to the background so that the app lock asks again on return.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    /** The application context. */
    public static Context context;

    /** The launch screen shows the app lock when one is set. */
    public static boolean lockOnLaunch = true;

    /** Set when the app went to the background; the next resumed screen asks for the PIN. */
    public static boolean needUnlock = false;

    /** True while a permission request is showing, so leaving for it does not re-lock. */
    public static boolean isRequestingPermission = false;

    /** Screens started and not yet stopped. */
    public static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Must run before any Paper.book() call, such as the ones in the snooze undo callbacks.
        Paper.init(this);
        // EmailAttachmentFile reads and writes downloaded paths through this store, so it has to
        // exist before those calls.
        StoreHolder.getInstance().setPathStore(new AttachmentPathStore(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // When one screen starts another, the new one starts before the old one stops, so
                // the count goes 1, 2, 1 and never reaches 0. Only leaving the last started screen
                // sets needUnlock; a rotation, a finishing screen or a permission request does
                // not.
                if (startedActivities <= 0 && !isRequestingPermission && !activity.isChangingConfigurations()
                        && !activity.isFinishing()) {
                    needUnlock = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
