package com.garritor.smarttool.fastemail.ui.setting.secutity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.garritor.smarttool.fastemail.R;

import d.d.a.i.f_2;
import d.d.a.j.g_2;
import app.mail.util.MailUtils;
import app.email.dao.ClearEmailsSingle;
import app.email.dao.EmailDbHelper;
import app.mail.adapter.BaseActivity;
import app.ui.settings.security.PinResetObserver;
import app.ui.settings.security.SecurityDisableObserver;
import app.ui.settings.security.SecurityErrorObserver;
import app.ui.settings.security.SecurityPinObserver;

import f.a.h_2;

public class SecurityActivity extends BaseActivity {
    public boolean unlockApp = false;
    public boolean securityApp = true;
    public f.a.m.a_2 disposables;
    /**
     * Stores the entered code, turns app lock on and returns RESULT_OK to the caller, then
     * finishes with a fade instead of the default transition.
     */
    public final f_2.g_2 unlockCallback = appCode -> {
        MailUtils.setAppCode(appCode);
        MailUtils.setLockApp(true);
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    };

    public final f_2.h_2 dismissCallback = new f_2.h_2() {

    };

    @Override
    public void onBackPressed() {
        // While this screen guards app unlock, back finishes this and every activity below it with
        // the same affinity, so the app behind the lock is not shown. Otherwise only this screen
        // closes.
        if (unlockApp) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Observes the lock screen view model result and hands it to a {@link PinResetObserver}.
     */
    public static void observeLockState(SecurityActivity activity, boolean isLockApp) {
        new d.d.a.k.a_2().c().f(activity, new PinResetObserver(activity, isLockApp));
    }

    /**
     * Runs the database task in the background and reports the result on the main thread.
     */
    public static void loadAccountSecurity(SecurityActivity activity) {
        // The progress indicator is shown before the background work starts. The observers receive
        // the activity to report the outcome.
        activity.showProgress();
        EmailDbHelper dbHelper = EmailDbHelper.getInstance();
        SecurityDisableObserver successObserver = new SecurityDisableObserver(activity);
        SecurityErrorObserver errorObserver = new SecurityErrorObserver(activity);
        h_2.a(new ClearEmailsSingle(dbHelper)).g(f.a.r.a_2.b).b(f.a.l.a.a_2.a()).d(successObserver, errorObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        disposables = new f.a.m.a_2();
        // Each extra is read only when present, so an omitted extra leaves the field default:
        // unlockApp false, securityApp true.
        if (getIntent().hasExtra("EXTRA_KEY_UNLOCK_APP")) {
            unlockApp = getIntent().getBooleanExtra("EXTRA_KEY_UNLOCK_APP", false);
        }
        if (getIntent().hasExtra("EXTRA_SECURITY_APP")) {
            securityApp = getIntent().getBooleanExtra("EXTRA_SECURITY_APP", true);
        }
        new d.d.a.k.a_2();
        // Checks whether the pin code key is stored and posts the result
        LiveData pinLiveData = new d.d.a.j.j.a_2<>();
        d.d.a.j.c_2 pinCodeHelper = (d.d.a.j.c_2) g_2.b.a;
        try {
            boolean keyExists = pinCodeHelper.a.a("fp_pin_lock_screen_key_store");
            pinLiveData.k(new d.d.a.j.d_2<>(keyExists));
        } catch (d.d.a.j.f_2 e) {
            // A failed key lookup is posted as well, so the observer gets exactly one value either
            // way.
            pinLiveData.k(new d.d.a.j.d_2<>(e.a()));
        }
        pinLiveData.f(this, new SecurityPinObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.e();
    }

}
