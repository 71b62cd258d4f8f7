/*
 * Hosts the lock screen that creates, checks or clears the app pin code. onCreate reads two intent
 * flags, checks whether the pin key is stored, and posts either that boolean or the exception's
 * error into a LiveData observed by SecurityPinObserver. The two listener fields use
 * LockScreenFragment's listener types. Creating a code stores it and turns the lock on. A correct
 * code either only unlocks or writes securityApp as the lock setting. Both paths set RESULT_OK and
 * finish with a fade. The static helpers pass their results to observers that hold this activity.
 */
package com.garritor.smarttool.fastemail.ui.setting.secutity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.garritor.smarttool.fastemail.R;

import lockscreen.LockScreenFragment;
import lockscreen.PinCodeHelper;
import lockscreen.PinCodeViewModel;
import lockscreen.PinResult;
import lockscreen.PinSecurityException;
import app.mail.util.MailUtils;
import app.email.dao.ClearAccountsSingle;
import app.email.dao.EmailDbHelper;
import app.mail.adapter.BaseActivity;
import app.ui.settings.security.PinResetObserver;
import app.ui.settings.security.SecurityDisableObserver;
import app.ui.settings.security.SecurityErrorObserver;
import app.ui.settings.security.SecurityPinObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SecurityActivity extends BaseActivity {
    /**
     * True when the screen only unlocks the app. A correct code then leaves the lock setting
     * alone, and back finishes the task's activities too. Set from EXTRA_KEY_UNLOCK_APP.
     */
    public boolean unlockApp = false;
    /**
     * The lock setting written by a correct code when not only unlocking. Because it defaults to
     * true, a correct code turns the lock on unless EXTRA_SECURITY_APP says false.
     */
    public boolean securityApp = true;
    /**
     * Created in onCreate and disposed in onDestroy, so it must not be touched before onCreate.
     */
    public CompositeDisposable disposables;
    /**
     * Stores the new code, enables the lock and reports RESULT_OK.
     */
    public final LockScreenFragment.OnCodeCreateListener codeCreateListener = appCode -> {
        MailUtils.setAppCode(appCode);
        MailUtils.setLockApp(true);
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    };

    public final LockScreenFragment.OnLoginListener loginListener = new LockScreenFragment.OnLoginListener() {
        /**
         * A correct code unlocks the app, or turns the lock on or off as asked, and returns
         * RESULT_OK.
         */
        @Override
        public void onCodeInputSuccessful() {
            // For example, with unlockApp false and EXTRA_SECURITY_APP false, a correct code turns
            // the lock off.
            if (!unlockApp) {
                MailUtils.setLockApp(securityApp);
            }
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // A wrong code does nothing here, and the screen stays open.
        @Override
        public void onPinLoginFailed() {
        }
    };

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity. Otherwise only this screen closes and no result is set, so the caller gets
        // RESULT_CANCELED.
        if (unlockApp) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Observes the lock screen view model result and hands it to a {@link PinResetObserver}.
     */
    public static void deletePinCode(SecurityActivity activity, boolean addFirstAccount) {
        // The LiveData is observed with this activity as lifecycle owner, and addFirstAccount is
        // passed through unchanged.
        new PinCodeViewModel().delete(activity).observe(activity, new PinResetObserver(activity, addFirstAccount));
    }

    /**
     * Runs the database task in the background and reports the result on the main thread.
     */
    public static void resetForgottenPin(SecurityActivity activity) {
        // Progress is shown before the work is queued. The clear runs on the io scheduler and both
        // outcomes arrive on the main thread, so the observers may touch views.
        activity.showProgress();
        EmailDbHelper dbHelper = EmailDbHelper.getInstance();
        SecurityDisableObserver successObserver = new SecurityDisableObserver(activity);
        SecurityErrorObserver errorObserver = new SecurityErrorObserver(activity);
        Single.create(new ClearAccountsSingle(dbHelper)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(successObserver, errorObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Created first because onDestroy disposes it without a null check.
        disposables = new CompositeDisposable();
        // Each flag is read only when present, so a missing extra keeps the field default: false
        // for unlockApp and true for securityApp.
        if (getIntent().hasExtra("EXTRA_KEY_UNLOCK_APP")) {
            unlockApp = getIntent().getBooleanExtra("EXTRA_KEY_UNLOCK_APP", false);
        }
        if (getIntent().hasExtra("EXTRA_SECURITY_APP")) {
            securityApp = getIntent().getBooleanExtra("EXTRA_SECURITY_APP", true);
        }
        // Checks whether the pin code key is stored and posts the result
        MutableLiveData pinLiveData = new MutableLiveData<>();
        PinCodeHelper pinCodeHelper = PinCodeHelper.getInstance();
        // A PinSecurityException becomes an error PinResult instead of escaping onCreate, so the
        // observer always gets one of the two forms. The value is set before observe, and LiveData
        // still delivers the latest value once the activity is started.
        try {
            boolean keyExists = pinCodeHelper.isKeyExist(this, PinCodeHelper.KEY_ALIAS);
            pinLiveData.setValue(new PinResult<>(keyExists));
        } catch (PinSecurityException e) {
            pinLiveData.setValue(new PinResult<>(e.getError()));
        }
        pinLiveData.observe(this, new SecurityPinObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes after super.onDestroy, which cancels any subscription added to the set.
        disposables.dispose();
    }

}
