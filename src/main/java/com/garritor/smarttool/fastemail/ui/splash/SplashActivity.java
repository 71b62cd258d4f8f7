/*
 * Serves as the launch screen. It clears a temporary attachment cache, counts stored accounts on
 * an io thread, and opens MainActivity on the main thread whatever the count. When app lock
 * applies at launch, loading waits until the lock screen result for request 10002 arrives. If any
 * account exists and the current account is not empty, it also runs the mail API's connected-state
 * report in the background and passes the result or error to an ActivityStatusChecker.
 */
package com.garritor.smarttool.fastemail.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import app.mail.util.MailUtils;
import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.adapter.BaseActivity;
import app.mail.client.core.ui.checker.ActivityStatusChecker;
import app.main.Utils;
import app.util.DebugLog;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import ext.view.statusbar.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SplashActivity extends BaseActivity {

    public final void openMainActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * count is the value emitted by countAccounts. Both branches open MainActivity, and only a
     * positive count adds the connection check, which is subscribed on io threads after navigation
     * has started.
     */
    public void onSplashCheckResult(Integer count) {
        if (count > 0) {
            openMainActivity();
            if (!AccountManager.isAccountEmpty(AccountManager.getCurrentAccount())) {
                JavaMailApi mailApi = SharedJavaMailApi.getInstance();
                MailCallback callback = new ActivityStatusChecker(this);
                Single.<Boolean>create(mailApi::reportConnectedState)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(callback::onSuccess, error -> JavaMailApi.sendErrorMessage(callback, error));
            }

        } else {
            openMainActivity();
        }
    }

    /**
     * A failed count is only logged, and the user still reaches MainActivity.
     */
    public void onSplashError(Throwable error) {
        DebugLog.log(error.getMessage());
        openMainActivity();
    }

    public void startLoading() {
        Observable.<Integer>create(EmailDbHelper::countAccounts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSplashCheckResult, this::onSplashError);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loading restarts on any result for this request code, not only RESULT_OK.
        if (requestCode == 10002) {
            startLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A launcher intent that arrives while this activity is not the task root, for example
        // tapping the icon with the app already open, finishes here instead of stacking a new
        // launch over the existing screens.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {

            DebugLog.log("SplashActivity onCreate SplashActivity is not the root.  Finishing Activity instead of launching.");
            finish();
            return;
        }

        boolean show_lock = false;
        if (BaseApplication.lockOnLaunch && MailUtils.isLockApp()) {
            show_lock = true;
            // BaseActivity.onResume opens the lock screen (request 10002) only when needUnlock is set.
            BaseApplication.needUnlock = true;
        }
        setContentView(R.layout.activity_splash);
        StatusBarUtils.setColor(this, 0);
        // Runs on every fresh create, including when the lock screen postpones loading.
        Utils.deleteRecursively(new File(BaseApplication.instance != null
                ? BaseApplication.instance.getExternalCacheDir() + "/tmp_compress_attach/"
                : ""));
        // With the lock pending, loading is left to onActivityResult, which runs once the lock
        // screen returns with request 10002.
        if (show_lock) return;
        startLoading();
    }


    @Override
    public void onConnectionChanged(boolean isConnected, boolean wasConnected) {

    }
}
