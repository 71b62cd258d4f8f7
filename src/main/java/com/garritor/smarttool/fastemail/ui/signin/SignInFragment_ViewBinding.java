/*
 * Wires a SignInFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it and stores it in the fragment's fields. It also attaches debounced click listeners
 * to the manual-config and sign-in buttons, and both forward to the fragment's onClick. The two
 * clickable views are kept in this binding's fields so unbind can detach their listeners, and
 * unbind also clears the fragment's view fields.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.signin.customview.SplashScreenView;

public class SignInFragment_ViewBinding implements Unbinder {
    public SignInFragment target;

    public View viewManualConfig;
    public View viewSignIn;

    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;

        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextInputEditText.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
        target.tvLoginFailed = Utils.findRequiredViewAsType(source, R.id.tv_login_failed, "field 'tvLoginFailed'", TextView.class);
        target.btnOtherMail = Utils.findRequiredViewAsType(source, R.id.tv_other_mail, "field 'btnOtherMail'", TextView.class);
        View view;
        // The manual-config button is looked up once and then cast separately, because it is both
        // stored in a fragment field and given a listener. The description string is used only in
        // the error raised when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.btn_manual_config, "field 'tvManualConfig' and method 'onClick'");
        target.tvManualConfig = Utils.castView(view, R.id.btn_manual_config, "field 'tvManualConfig'", TextView.class);
        viewManualConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.splashScreenView = Utils.findRequiredViewAsType(source, R.id.splash_screen_view, "field 'splashScreenView'", SplashScreenView.class);
        // The sign-in button has no field on the fragment, so only its listener is bound, and
        // viewSignIn keeps the view for unbind.
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onClick'");
        viewSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignInFragment target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtEmail = null;
        target.imgLogo = null;
        target.edtPassword = null;
        target.tvLoginFailed = null;
        target.btnOtherMail = null;
        target.tvManualConfig = null;
        target.splashScreenView = null;

        viewManualConfig.setOnClickListener(null);
        viewManualConfig = null;
        viewSignIn.setOnClickListener(null);
        viewSignIn = null;
    }
}
