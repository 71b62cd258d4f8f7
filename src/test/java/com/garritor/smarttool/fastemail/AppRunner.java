/*
 * Drives the app under Robolectric as a user would. launch resets static state whenever a new
 * application object appears and then starts the launcher intent. follow polls the main looper,
 * starts requested activities and returns results as finished activities leave, until nothing
 * happens for the settle time. The stack and the controllers map are shared by every helper:
 * toBackground and toForeground use the controllers to move lifecycles, and top reads the stack.
 * The remaining helpers wait, read visible texts or draw the window.
 */
package com.garritor.smarttool.fastemail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.data.local.EmailDatabase;

import app.email.dao.EmailDbHelper;
import app.mail.api.SharedJavaMailApi;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user starts it: the manifest's launcher activity under Robolectric, then each
 * activity the app starts, while background threads finish and the main looper drains.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Each wait idles the main looper this long, so delayed tasks run as real time passes. */
    private static final Duration STEP = Duration.ofMillis(20);

    /** The activities the app has open, the one shown last; each with the intent that started it. */
    public static final List<Activity> stack = new ArrayList<>();

    /** Starts the launcher activity and follows the app until it stops starting activities. */
    public static Activity launch(long settleMillis) throws Exception {
        // The reset runs once per application object, checked by identity, so several launches in
        // one test keep their data.
        if (installed != RuntimeEnvironment.getApplication()) freshInstall();
        // Activities left from an earlier launch are forgotten; their controllers stay in the map.
        stack.clear();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launcher);
        // Returns whatever is on top once starts and finishes have stopped for settleMillis.
        return follow(settleMillis);
    }

    /**
     * The application that freshInstall last prepared.
     */
    private static Object installed;

    /**
     * Robolectric gives each test a new application but keeps static fields: the app's singletons
     * (database, mail connection, Paper's books) are dropped so that each test starts on a fresh
     * install.
     */
    private static void freshInstall() throws Exception {
        // Recorded first, so a failure below does not cause a second reset in the same test.
        installed = RuntimeEnvironment.getApplication();
        // The last test's app ends with it: its background work, and what that work hands to the
        // main thread, finish against its own database and connection before they are dropped;
        // its body thread and undo snackbar must not reach this test's list or refresh.
        if (SharedJavaMailApi.instance != null) SharedJavaMailApi.instance.resetFetchState();
        // The schedulers are shut down and then each Rx thread is joined for up to 5 seconds, so
        // the old work ends before the singletons are dropped.
        io.reactivex.schedulers.Schedulers.shutdown();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Rx") && thread != Thread.currentThread()) thread.join(5000);
        }
        // Up to 20 passes drain what the old work posted to the main thread; exceptions from the
        // old screens are discarded.
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftOverFromTheLastApp) {
                // the last test's screens are gone; what failed there has no effect here
            }
        }
        // The schedulers are restarted only after the drain, so the new test gets fresh threads.
        io.reactivex.schedulers.Schedulers.start();
        ui.customview.base.SnackbarUtils.snackbar = null;
        ui.customview.base.SnackbarUtils.lastDismissTime = 0;
        // Paper's book map is reached by reflection and cleared, so books are opened again for the
        // new application.
        Field books = Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(null)).clear();
        // The old database is closed before its reference is dropped.
        if (EmailDatabase.instance != null) EmailDatabase.instance.close();
        EmailDatabase.instance = null;
        EmailDbHelper.instance = null;
        SharedJavaMailApi.instance = null;
        // Activity count and unlock flag start as on a first launch.
        BaseApplication.startedActivities = 0;
        BaseApplication.needUnlock = false;
        controllers.clear();
    }

    /** Builds and resumes the activity an intent names, on top of the others. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; the class is loaded from that name.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, as a normal launch does.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        // The controller is kept so that toBackground and toForeground can later drive this
        // activity.
        controllers.put(activity, controller);
        stack.add(activity);
        return activity;
    }

    /**
     * Drains the main looper for a while: starts each activity the app asks for, and hands the
     * result of each finished activity back to the one below it, as Android does.
     */
    public static Activity follow(long settleMillis) throws Exception {
        // The quiet window restarts after every start or finish. With settleMillis 500 and a start
        // at 300 ms, follow returns at about 800 ms.
        long quietUntil = System.currentTimeMillis() + settleMillis;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            // Each pass takes at most one started intent, so a chain of starts is handled one by
            // one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Finished activities below the top are dropped without handing on any result.
            stack.removeIf(activity -> activity != top() && activity.isFinishing());
            Activity top = top();
            // Intents without a component are consumed but start nothing.
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (top != null && top.isFinishing()) {
                stack.remove(top);
                Activity below = top();
                if (below != null) {
                    // The result goes to the activity now on top, paired with the finished
                    // activity's own intent.
                    shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            } else {
                // Sleeping lets background threads progress; waiting alone does not extend the
                // quiet window.
                Thread.sleep(20);
                continue;
            }
            quietUntil = System.currentTimeMillis() + settleMillis;
        }
        // Null if every activity has finished.
        return top();
    }

    /** Each activity start() built (finished ones too), with its controller. */
    public static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    /** Home: every activity still started is paused and stopped, finished ones first as Android has. */
    public static void toBackground() {
        List<Activity> all = new ArrayList<>(controllers.keySet());
        // Sorting on "not finishing" puts finished activities first, because false sorts before
        // true.
        all.sort((a, b) -> Boolean.compare(!a.isFinishing(), !b.isFinishing()));
        for (Activity activity : all) {
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            // Only a resumed activity is paused, and only a started or resumed one is stopped, so
            // calling this twice does nothing more.
            if (state == Lifecycle.State.RESUMED) controllers.get(activity).pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) controllers.get(activity).stop();
        }
    }

    /** Back to the app from the recent apps: the top activity restarts and resumes. */
    public static void toForeground() {
        // There must be a top activity with a controller; with an empty stack the lookup finds
        // none.
        controllers.get(top()).restart().resume();
    }

    /** The activity shown on top, or null when the app has closed. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Idles the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each step, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20);
        }
    }

    /** Idles the main looper while background threads work, for the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // At least one step runs, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The texts of every shown TextView (buttons included) under the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void shot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects a zero width or
        // height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is created if needed.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
