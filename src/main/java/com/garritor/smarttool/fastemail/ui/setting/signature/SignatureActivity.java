/*
 * Shows the current account's email address and its signature, or a no-signature message when the
 * signature is empty. onCreate binds the views, sets up a toolbar whose close icon acts as back,
 * and fills the texts once. reloadSignature lets other classes refresh them after an edit.
 * currentSignature keeps the last value read, so the edit dialog can start from it.
 */
package com.garritor.smarttool.fastemail.ui.setting.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;

import app.email.dao.AccountManager;
import app.mail.adapter.BaseActivity;

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_your_mail)
    public TextView tvYourMail;
    @BindView(R.id.tv_your_signature)
    public TextView tvYourSignature;

    /**
     * Set by showSignature and empty when the account has no signature. It is null until onCreate
     * runs.
     */
    public String currentSignature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Binding must come before setSupportActionBar and showSignature, which use the bound
        // views.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran above.
        getSupportActionBar().setTitle(getString(R.string.action_add_your_signature));
        showSignature();
    }

    /**
     * Refreshes the shown account and signature
     */
    public static void reloadSignature(SignatureActivity activity) {
        activity.showSignature();
    }

    /**
     * Show signature of current account
     */
    public final void showSignature() {
        tvYourMail.setText(AccountManager.getCurrentAccount().getAccountEmail());
        // The isEmpty check below needs AccountManager to return a non-null signature.
        currentSignature = AccountManager.getCurrentSignature();
        if (currentSignature.isEmpty()) {
            tvYourSignature.setText(getString(R.string.msg_no_signature));
        } else {
            tvYourSignature.setText(currentSignature);
        }
    }



}
