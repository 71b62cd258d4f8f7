/*
 * Dialog fragment where the user enters mail and server settings for a manual sign-in. It prefills
 * email, password and both host names from its arguments, offers setSplashVisible for a progress
 * overlay, and keeps the host activity as an OnConfigsListener when that activity implements it.
 * Its sign-in and back buttons are wired by ConfigServerLoginDialog_ViewBinding, which
 * ButterKnife.bind creates in onCreateView and unbind undoes in onDestroyView.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.signin.customview.SplashScreenView;

import app.mail.client.core.ui.base.BaseDialogFragment;
import app.main.Utils;

public class ConfigServerLoginDialog extends BaseDialogFragment {

    @BindView(R.id.splash_screen_view)
    public SplashScreenView splashScreenView;
    /**
     * Host activity when it implements OnConfigsListener, otherwise null. onDetach clears it so
     * the dialog stops referring to an activity it has left.
     */
    public OnConfigsListener listener;

    /**
     * Set by ButterKnife.bind in onCreateView. onDestroyView calls it, so onCreateView must have
     * run before the view is destroyed.
     */
    public Unbinder unbinder;

    @BindView(R.id.edt_email)
    public TextInputEditText edtEmail;
    @BindView(R.id.edt_password)
    public TextInputEditText edtPassword;

    @BindView(R.id.edt_host)
    public TextInputEditText edtImapHost;
    @BindView(R.id.edt_port)
    public TextInputEditText edtImapPort;

    @BindView(R.id.edt_out_host)
    public TextInputEditText edtSmtpHost;
    @BindView(R.id.edt_out_port)
    public TextInputEditText edtSmtpPort;

    @BindView(R.id.switch_out_ssl)
    public SwitchCompat swStartTls;
    @BindView(R.id.tv_login_failed)
    public TextView tvLoginFailed;

    public interface OnConfigsListener {
        void onConfigsReady(SignInConfigs confs);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnConfigsListener) {
            listener = (OnConfigsListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
        } else {
            // Theme_Material is only available from Lollipop
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window w = getDialog().getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close the dialog, so typed settings are not lost. The btn_back
        // view dismisses it instead.
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.config_server_mail_login_dialog, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Without arguments every field stays empty. The host fields are built by putting "imap."
        // and "smtp." in front of whatever domain Utils.getDomainFromEmail returns for the email,
        // so a domain d gives imap.d and smtp.d.
        if (getArguments() != null) {
            String email = getArguments().getString("BUNDLE_KEY_EMAIL");
            String password = getArguments().getString("BUNDLE_KEY_PASSWORD");

            edtEmail.setText(email);
            edtPassword.setText(password);

            String domain = Utils.getDomainFromEmail(email);

            edtImapHost.setText(String.format("imap.%s", domain));
            edtSmtpHost.setText(String.format("smtp.%s", domain));
        }
        return root;
    }

    /**
     * Does nothing once unbind has set splashScreenView to null. Otherwise it shows or hides the
     * overlay and starts or stops its progress timer together.
     */
    public void setSplashVisible(boolean visible) {
        if (splashScreenView != null) {
            splashScreenView.setVisibility(visible ? View.VISIBLE : View.GONE);
            splashScreenView.startProgressTimer(visible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
