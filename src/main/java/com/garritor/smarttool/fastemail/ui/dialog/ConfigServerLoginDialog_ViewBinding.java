/*
 * Binds ConfigServerLoginDialog's views and runs its sign-in flow on click. The sign-in handler
 * validates the email and password, then parses both ports, shows the dialog's splash overlay and
 * passes an Account and the server settings to AccountManager.signInManually, along with a
 * ConfigLoginCallback built from the dialog and a SignInConfigs. A validation failure is shown in
 * tvLoginFailed or on the port field and stops the flow before the splash appears. The back button
 * only dismisses the dialog, and unbind clears fields and listeners and may run once.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.signin.customview.SplashScreenView;

import app.email.dao.AccountManager;
import app.dialog.setup.ConfigLoginCallback;
import app.main.Utils;

public class ConfigServerLoginDialog_ViewBinding implements Unbinder {
    public ConfigServerLoginDialog target;

    public View viewSignIn;
    public View viewBack;

    public ConfigServerLoginDialog_ViewBinding(final ConfigServerLoginDialog target, View source) {
        this.target = target;

        target.tvLoginFailed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_login_failed, "field 'tvLoginFailed'", TextView.class);
        target.edtEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextInputEditText.class);
        target.edtPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
        target.edtImapHost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_host, "field 'edtImapHost'", TextInputEditText.class);
        target.edtImapPort = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_port, "field 'edtImapPort'", TextInputEditText.class);
        target.edtSmtpHost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_out_host, "field 'edtSmtpHost'", TextInputEditText.class);
        target.edtSmtpPort = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_out_port, "field 'edtSmtpPort'", TextInputEditText.class);
        target.swStartTls = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_out_ssl, "field 'swStartTls'", SwitchCompat.class);
        target.splashScreenView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.splash_screen_view, "field 'splashScreenView'",
                SplashScreenView.class);
        // Only the view is kept, in viewSignIn, so that unbind can remove its listener.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
        viewSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String email = target.edtEmail.getText().toString();
                String password = target.edtPassword.getText().toString();
                // An empty message means the input is valid
                String error;
                // The checks run in order and the first one that fails picks the message. An empty
                // email reports that it is empty, not badly formatted, and the password is checked
                // only once the email is well formed.
                if (Utils.isNullOrEmpty(email)) {
                    error = target.getString(R.string.msg_email_signin_empty);
                } else if (!Utils.isValidEmail(email)) {
                    error = target.getString(R.string.msg_email_incorrect_format);
                } else if (Utils.isNullOrEmpty(password)) {
                    error = target.getString(R.string.msg_password_signin_empty);
                } else {
                    error = "";
                }
                if (!TextUtils.isEmpty(error)) {
                    target.tvLoginFailed.setText(error);
                } else {
                    // Clearing the label removes a message left by an earlier failed attempt.
                    target.tvLoginFailed.setText("");
                    Account account = new Account();
                    account.setAccountEmail(target.edtEmail.getText().toString());
                    account.setAccountType(4);
                    account.setPassword(target.edtPassword.getText().toString());
                    int imapPort;
                    // Integer.parseInt throws for empty text, spaces, non-digits or values beyond
                    // the int range. So a port of "" or " 993" marks the field and returns with no
                    // sign-in attempt, while "0993" parses to 993 and is passed on as "993".
                    try {
                        imapPort = Integer.parseInt(target.edtImapPort.getText().toString());
                    } catch (Exception e) {
                        target.edtImapPort.setError(target.getString(R.string.please_try_again));
                        return;
                    }
                    int smtpPort;
                    try {
                        smtpPort = Integer.parseInt(target.edtSmtpPort.getText().toString());
                    } catch (Exception e) {
                        target.edtSmtpPort.setError(target.getString(R.string.please_try_again));
                        return;
                    }
                    // The splash is shown only after both ports have parsed, so every failure path
                    // above leaves the overlay hidden.
                    target.setSplashVisible(true);
                    // The same host texts, ports and switch state go into both SignInConfigs and
                    // signInManually. SignInConfigs gets the switch as "1" or "0", and
                    // signInManually gets it as a boolean.
                    SignInConfigs configs = new SignInConfigs(Utils.getDomainFromEmail(target.edtEmail.getText().toString()),
                            target.edtImapHost.getText().toString(), String.valueOf(imapPort), "1",
                            target.edtSmtpHost.getText().toString(), String.valueOf(smtpPort), target.swStartTls.isChecked() ? "1" : "0");
                    // Host fields are read again as typed, without trimming.
                    AccountManager.signInManually(account, target.edtImapHost.getText().toString(),
                            String.valueOf(imapPort), target.edtSmtpHost.getText().toString(),
                            String.valueOf(smtpPort), target.swStartTls.isChecked(),
                            new ConfigLoginCallback(target, configs));
                }
            }
        });
        View view2 = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This id check matches every time, since this listener is set only on btn_back.
                if (v.getId() == R.id.btn_back) {
                    target.dismiss();
                }
            }
        });
    }

    @Override
    public void unbind() {
        ConfigServerLoginDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLoginFailed = null;
        target.edtEmail = null;
        target.edtPassword = null;
        target.edtImapHost = null;
        target.edtImapPort = null;
        target.edtSmtpHost = null;
        target.edtSmtpPort = null;
        target.swStartTls = null;
        target.splashScreenView = null;

        // Both clicked views are nulled after their listeners are removed, which drops the last
        // view references this binding holds.
        viewSignIn.setOnClickListener(null);
        viewSignIn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
