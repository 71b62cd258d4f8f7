/*
 * Collects an email and password for one provider type, checks them locally, and starts sign-in
 * through SharedJavaMailApi, which reports to a FirstSignInCallback. mailType and outlookType come
 * from the arguments and pick the logo in onCreateView. Type 4 also shows a manual-config link
 * that opens ConfigServerLoginDialog. The configs from that dialog go to the host activity when it
 * implements OnConfigsLoadedListener. The splash view is shown once a request is sent, and
 * validation errors go to tvLoginFailed instead.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;
import com.garritor.smarttool.fastemail.ui.dialog.ConfigServerLoginDialog;
import com.garritor.smarttool.fastemail.ui.signin.customview.SplashScreenView;

import app.mail.api.SharedJavaMailApi;
import app.main.Utils;
import app.ui.signin.FirstSignInCallback;
import app.mail.client.core.utils.AvatarHelper;
import app.mail.smart.core.util.CommonDomains;

import java.util.ArrayList;
import java.util.Arrays;

public class SignInFragment extends Fragment implements ConfigServerLoginDialog.OnConfigsListener {

    /**
     * Implemented by the host activity to receive configs from the manual server dialog. It is
     * held in callback from onAttach to onDetach.
     */
    public interface OnConfigsLoadedListener {
        void onConfigsLoaded(SignInConfigs configs);
    }

    @BindView(R.id.edt_email)
    public TextInputEditText edtEmail;
    @BindView(R.id.edt_password)
    public TextInputEditText edtPassword;
    @BindView(R.id.btn_manual_config)
    public TextView tvManualConfig;
    @BindView(R.id.tv_other_mail)
    public TextView btnOtherMail;
    @BindView(R.id.tv_login_failed)
    public TextView tvLoginFailed;
    @BindView(R.id.splash_screen_view)
    public SplashScreenView splashScreenView;
    @BindView(R.id.img_logo)
    public ImageView imgLogo;

    /**
     * 1 is Google, 2 is the Outlook family, 3 is Yandex and 4 is other mail. Any other value shows
     * the Google logo and logs as OTHER.
     */
    public int mailType;
    /**
     * Read with mailType 2: 0 is Outlook, 1 is Hotmail (which also appends the Hotmail domain) and
     * 2 is Office 365. For the logo, any value other than 0 or 1 shows the Exchange logo.
     */
    public int outlookType = 0;
    public Unbinder unbinder;
    /**
     * Set on each sign-in tap to the trimmed field values.
     */
    public String email, password;
    public OnConfigsLoadedListener callback = null;
    public FirebaseAnalytics analytics;
    public ConfigServerLoginDialog configDialog;

    /**
     * Compares the domain from Utils.getDomainFromEmail against five fixed domains with
     * List.contains. For example, a domain of gmail.com gives true and example.org gives false.
     */
    public static boolean isCommonDomain(String email) {
        String domain = Utils.getDomainFromEmail(email);
        ArrayList<String> commonDomains = new ArrayList<>(
                Arrays.asList("gmail.com", "outlook.com", "yandex.com", "hotmail.com", "yahoo.com")
        );
        return commonDomains.contains(domain);
    }

    @Override
    public void onConfigsReady(SignInConfigs configs) {
        // Forwards only when the host implements OnConfigsLoadedListener and the fragment is still
        // attached.
        if (callback != null) {
            callback.onConfigsLoaded(configs);
        }
    }

    /**
     * Set image logo for mail type
     *
     * @param resId : Res Id of image
     */
    public void setLogoImage(int resId) {
        // A negative resId shows the other-mail label and leaves the logo INVISIBLE, so it keeps
        // its space. resId 0 hides the label and shows the logo view, but sets no image.
        btnOtherMail.setVisibility(resId < 0 ? View.VISIBLE : View.GONE);
        imgLogo.setVisibility(resId < 0 ? View.INVISIBLE : View.VISIBLE);
        if (resId > 0) {
            imgLogo.setImageResource(resId);
        }
    }

    public final void showServerConfigDialog() {
        try {
            // String.valueOf gives the text null, instead of throwing, if getText returns null.
            String email = String.valueOf(edtEmail.getText());
            String password = String.valueOf(edtPassword.getText());
            configDialog = new ConfigServerLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_EMAIL", email);
            bundle.putString("BUNDLE_KEY_PASSWORD", password);
            configDialog.setArguments(bundle);
            // The listener is set after show. show only commits a transaction, so the listener is
            // in place before the dialog is created.
            configDialog.show(getFragmentManager(), "");
            configDialog.listener = this;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void showSplash(boolean isShow) {
        // Returns early when the view is not bound, as after onDestroyView.
        if (splashScreenView == null) return;
        splashScreenView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        splashScreenView.startProgressTimer(isShow);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        analytics = FirebaseAnalytics.getInstance(context);
        // Only a host implementing the interface is kept. Otherwise callback stays null and manual
        // configs are dropped.
        if (context instanceof OnConfigsLoadedListener) {
            callback = (OnConfigsLoadedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both types stay 0, so the Google logo shows and sign-in logs as OTHER.
        if (getArguments() != null) {
            mailType = getArguments().getInt("ARG_TYPE_MAIL");
            outlookType = getArguments().getInt("OUT_LOOK_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        switch (mailType) {
            case 4:
                setLogoImage(-1);
                // Only other mail offers manual server configuration.
                tvManualConfig.setVisibility(View.VISIBLE);
                break;
            case 1:
                setLogoImage(R.drawable.ic_google);
                break;
            case 3:
                setLogoImage(R.drawable.ic_yandex);
                break;
            case 2:
                if (outlookType == 0) {
                    setLogoImage(R.drawable.ic_outlook);
                } else if (outlookType == 1) {
                    setLogoImage(R.drawable.ic_hotmail);
                } else {
                    setLogoImage(R.drawable.logo_exchange);
                }
                break;
            default:
                setLogoImage(R.drawable.ic_google);
                break;
        }
        // The splash starts hidden until a sign-in is sent.
        showSplash(false);
        return rootView;
    }

    @OnClick({R.id.btn_sign_in, R.id.btn_manual_config})
    public void onClick(View view) {
        // Taps that AvatarHelper.isFastClick reports as too quick are ignored for both buttons.
        if (AvatarHelper.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_manual_config:
                showServerConfigDialog();
                break;
            case R.id.btn_sign_in:
                email = edtEmail.getText().toString().trim();
                // Both values are trimmed, so the length check counts only inner characters. For
                // example, "ab  " counts as 2 and is rejected.
                password = edtPassword.getText().toString().trim();
                if (outlookType == 1) {
                    if (!TextUtils.isEmpty(email) && !email.contains("@hotmail.com")) {
                        email += "@hotmail.com";
                    }
                }
                String errorMsg;
                // The checks run in order and the first failure wins: empty email, bad format,
                // empty password, fewer than 4 characters, then the Outlook domain check. An empty
                // errorMsg means every check passed.
                if (Utils.isNullOrEmpty(email)) {
                    errorMsg = getString(R.string.msg_email_signin_empty);
                } else if (!Utils.isValidEmail(email)) {
                    errorMsg = getString(R.string.msg_email_incorrect_format);
                } else if (Utils.isNullOrEmpty(password)) {
                    errorMsg = getString(R.string.msg_password_signin_empty);
                } else if (password.length() < 4) {
                    // The message is joined around the same minimum of 4 that the check above
                    // uses.
                    errorMsg = Utils.joinMessage(getString(R.string.msg_password_signin_short_1), 4,
                            getString(R.string.msg_password_signin_short_2));
                } else if (mailType == 2) {
                    // Outlook sign in rejects the listed domains
                    String domain = Utils.getDomainFromEmail(email);
                    if (Arrays.asList(CommonDomains.domains).contains(domain)) {
                        errorMsg = getString(R.string.msg_email_incorrect_format);
                    } else {
                        errorMsg = "";
                    }
                } else {
                    errorMsg = "";
                }
                // On success both fields lose focus and the splash is shown before the request is
                // sent.
                if (TextUtils.isEmpty(errorMsg)) {
                    edtEmail.clearFocus();
                    edtPassword.clearFocus();
                    showSplash(true);
                    // The event is logged only when analytics was set in onAttach. login_type maps
                    // outlookType 1 to HOTMAIL, 2 to EXCHANGE OFFICE 365 and any other value to
                    // OUTLOOK.
                    if (analytics != null) {
                        Bundle loginBundle = new Bundle();
                        String loginType;
                        switch (mailType) {
                            case 1: {
                                loginType = "GOOGLE";
                                break;
                            }
                            case 2: {
                                if (outlookType == 1) {
                                    loginType = "HOTMAIL";
                                } else if (outlookType == 2) {
                                    loginType = "EXCHANGE OFFICE 365";
                                } else {
                                    loginType = "OUTLOOK";
                                }
                                break;
                            }
                            case 3: {
                                loginType = "YANDEX";
                                break;
                            }
                            default: {
                                loginType = "OTHER";
                                break;
                            }
                        }
                        loginBundle.putString("login_type", loginType);
                        analytics.logEvent("event_login", loginBundle);
                    }
                    // Email and password are the trimmed values, with the Hotmail suffix applied.
                    // The result goes to FirstSignInCallback, which holds this fragment.
                    SharedJavaMailApi.getInstance().signIn(email, password, mailType,
                            new FirstSignInCallback(this));
                } else {
                    // On failure the message is shown and no request is sent.
                    tvLoginFailed.setText(errorMsg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, splashScreenView is null and showSplash returns early.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so configs are not sent to a host that is gone.
        callback = null;
    }

}
