/*
 * Hosts the sign-in flow in a single container. On first creation it shows
 * SelectAccountToSignInFragment with the first-account flag, and showSignInFragment later swaps in
 * a SignInFragment for a chosen mail type, adding a back-stack entry. When the fragment reports
 * loaded configs, they are saved with Paper under a key built from the mail domain, and the
 * activity returns RESULT_OK and finishes. A successful result for the setup request code ends the
 * activity the same way.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mail.adapter.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;

import io.paperdb.Paper;

public class SignInHomeActivity extends BaseActivity implements SignInFragment.OnConfigsLoadedListener {
    private static final String EXTRA_ADD_FIRST_ACCOUNT = "EXTRA_ADD_FIRST_ACCOUNT";
    private static final int REQUEST_SETUP = 4426;
    /**
     * Read from the launching intent only when savedInstanceState is null, so it stays false after
     * recreation and when the extra is absent.
     */
    public boolean addFirstAccount = false;
    @BindView(R.id.frm_container) public FrameLayout frmContainer;
    public SignInFragment currentFragment;

    public void showSignInFragment(int typeEmail, int outLookType){
        SignInFragment signInFragment = new SignInFragment();
        Bundle b = new Bundle();
        b.putInt("ARG_TYPE_MAIL", typeEmail);
        b.putInt("OUT_LOOK_TYPE", outLookType);
        signInFragment.setArguments(b);
        // Set only here, so it is not assigned while the initial account-selection fragment is
        // showing.
        currentFragment = signInFragment;
        replaceFragmentOnBackStack(R.id.frm_container, signInFragment);
    }

    public void replaceFragmentOnBackStack(int containerId, Fragment fragment) {
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction transaction = mgr.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(containerId, fragment);
        // Because the transaction is on the back stack, Back reverses it and restores the previous
        // fragment, for example account selection after the sign-in form.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onConfigsLoaded(SignInConfigs config) {
        if (config != null) {
            try {
                // Example: a mail_domain of gmail.com gives the key KEY_CONFIG_SIGNINgmail.com. A
                // failed write is only printed, and the activity still finishes with RESULT_OK, as
                // it does for a null config.
                String key = "KEY_CONFIG_SIGNIN" + config.mail_domain;
                Paper.book().write(key, config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETUP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_home);
        ButterKnife.bind(this);
        // Skipped on recreation so the fragment manager's restored fragment is not replaced.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(EXTRA_ADD_FIRST_ACCOUNT)) {
                addFirstAccount = getIntent().getBooleanExtra(EXTRA_ADD_FIRST_ACCOUNT, false);
            }
            Fragment signInFragment = new SelectAccountToSignInFragment();
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_ADD_FIRST_ACCOUNT, addFirstAccount);
            signInFragment.setArguments(args);
            replaceFragment(R.id.frm_container, signInFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
