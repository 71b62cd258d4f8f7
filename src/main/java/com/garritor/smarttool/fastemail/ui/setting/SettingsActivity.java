/*
 * The settings screen. onCreate fills each row from stored preferences, and one onClick routes
 * every tapped row by its view id. The avatar and resize rows flip their switch and write the new
 * value to Paper storage at once. The notification, auto-BCC and lock rows open their own screens
 * for a result, and onActivityResult then reads those three states again through MailUtils. The
 * remaining rows only launch store, share, mail, web or rating screens. sendEmail is a static
 * helper that works without an instance of this activity.
 */
package com.garritor.smarttool.fastemail.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.autobcc.AutoBccActivity;
import com.garritor.smarttool.fastemail.ui.setting.noti.NotificationActivity;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;
import com.garritor.smarttool.fastemail.ui.setting.signature.SignatureActivity;

import app.mail.client.core.utils.AvatarHelper;
import app.mail.adapter.BaseActivity;
import app.ui.settings.RateDialogCallback;
import app.mail.box.core.ui.dialog.RateAppDialog;
import app.main.Utils;
import app.mail.util.MailUtils;

import io.paperdb.Paper;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_version)
    public TextView tvCurrVersion;
    @BindView(R.id.btn_sercu_password)
    public ItemSetting btnSercuPassword;
    @BindView(R.id.btn_enable_avatar)
    public ItemSetting btnEnableAvatar;
    @BindView(R.id.btn_enable_notification)
    public ItemSetting btnEnableNotification;
    @BindView(R.id.btn_enable_resize)
    public ItemSetting btnEnableResize;
    @BindView(R.id.btn_bcc)
    public ItemSetting btnBcC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // setSupportActionBar must run first so that getSupportActionBar below returns this
        // toolbar.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        // The close icon behaves like the system back button.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        getSupportActionBar().setTitle(getString(R.string.title_settings));

        // The label is the localized version title and the version text joined by a single space.
        tvCurrVersion.setText(Utils.joinWithSpace(getString(R.string.mgs_version_app), "4.2.0"));
        btnSercuPassword.setChecked(MailUtils.isLockApp());
        // Both flags read as true when their key has never been written, so avatars and image
        // resizing start out enabled.
        btnEnableAvatar.setChecked(Paper.book().read("KEY_ENABLE_SHOW_AVATAR", true));
        btnEnableResize.setChecked(Paper.book().read("KEY_ENABLE_RESIZE_IMAGE", true));
        // The state of these two rows is shown only as on or off in their sub text, and their
        // switches are not set here.
        btnBcC.setSubText(MailUtils.isAutoBccEnabled() ? R.string.noti_on : R.string.noti_off);
        btnEnableNotification.setSubText(MailUtils.isNotificationEnabled() ? R.string.noti_on : R.string.noti_off);
    }

    @OnClick({R.id.btn_create_your_signature,
            R.id.btn_enable_avatar,
            R.id.btn_enable_notification,
            R.id.btn_enable_resize,
            R.id.btn_report, R.id.btn_share_app,
            R.id.btn_more_app,
            R.id.btn_sercu_password, R.id.btn_bcc,
            R.id.home_page,
            R.id.privacy_policy,
            R.id.btn_rate_app})
    public void onClick(View v) {
        // Every id in the OnClick list has its own case below.
        switch (v.getId()) {
            case R.id.btn_more_app:
                // The store app is tried first. When no app handles the market scheme, the web
                // store page opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps Inc")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/search?q=pub:Example Apps Inc")));
                }
                break;
            case R.id.btn_share_app:
                // When AvatarHelper.isFastClick() is true, the tap is ignored and no chooser
                // opens.
                if (AvatarHelper.isFastClick()) {
                    break;
                }
                try {
                    // The shared text is a blank line, the localized share message, another blank
                    // line and then the store page link. The app name is the subject.
                    Intent shareFile = new Intent("android.intent.action.SEND");
                    shareFile.setType("text/plain");
                    shareFile.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String msgText = "\n" + getString(R.string.msg_share_app) + "\n\n";
                    shareFile.putExtra(Intent.EXTRA_TEXT, msgText + "https://play.google.com/store/apps/details?id=com.garritor.smarttool.fastemail\n\n");
                    startActivity(Intent.createChooser(shareFile, getString(R.string.title_choose_one)));
                } catch (Exception e) {
                }
                break;
            case R.id.btn_create_your_signature:
                startActivity(new Intent(SettingsActivity.this, SignatureActivity.class));
                break;
            case R.id.btn_enable_avatar:
                // The new value is the inverse of the switch as shown, and the switch and the
                // stored flag are set together so they always match. For example, a checked switch
                // becomes unchecked and false is written.
                boolean showAvatar = !btnEnableAvatar.isSwitchChecked();
                btnEnableAvatar.setChecked(showAvatar);
                Paper.book().write("KEY_ENABLE_SHOW_AVATAR", showAvatar);
                break;
            case R.id.btn_enable_resize:
                // Works like the avatar toggle, but under its own storage key.
                boolean enableResize = !btnEnableResize.isSwitchChecked();
                btnEnableResize.setChecked(enableResize);
                Paper.book().write("KEY_ENABLE_RESIZE_IMAGE", enableResize);
                break;
            case R.id.btn_enable_notification:
                // The result code is never checked, because onActivityResult refreshes the row
                // whatever comes back.
                startActivityForResult(new Intent(SettingsActivity.this, NotificationActivity.class), 123);
                // Replaces the default window transition with a fade for this launch only.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_bcc:
                startActivityForResult(new Intent(SettingsActivity.this, AutoBccActivity.class), 234);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_sercu_password:
                // Passes the requested state, the inverse of the current switch, but leaves the
                // switch alone. onActivityResult sets it from MailUtils.isLockApp, so on return
                // the switch follows the stored lock setting.
                boolean securityIsOn = !btnSercuPassword.isSwitchChecked();
                Intent intentSercurity = new Intent(this, SecurityActivity.class);
                intentSercurity.putExtra("EXTRA_SECURITY_APP", securityIsOn);
                startActivityForResult(intentSercurity, 345);
                break;
            case R.id.home_page: {
                Utils.openWebsite(this);
                break;
            }
            case R.id.privacy_policy: {
                Utils.openPrivacyPolicy(this);
                break;
            }

            case R.id.btn_report:
                // SENDTO with a mailto URI limits the chooser to mail apps. The body is empty and
                // the subject is a fixed report title.
                Intent localIntent = new Intent(Intent.ACTION_SENDTO);
                localIntent.setData(Uri.parse("mailto:support@mailapp.example"));
                localIntent.putExtra(Intent.EXTRA_SUBJECT, "Report problem for emMail Online 4.2.0");
                localIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(localIntent, BaseApplication.instance.getString(R.string.action_report)));
                } catch (android.content.ActivityNotFoundException localActivityNotFoundException) {
                    Utils.showToast(R.string.no_email_client_toast3);
                }
                break;
            case R.id.btn_rate_app:
                RateAppDialog rateAppDialog = new RateAppDialog();
                // The callback is built around this activity before the dialog is shown with no
                // fragment tag.
                rateAppDialog.callback = new RateDialogCallback(SettingsActivity.this);
                rateAppDialog.show(getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a mail chooser to address. The subject is the localized title, ": ", then pack;
     * for example, pack "abc" gives "<title>: abc". When no mail app exists, a toast is shown.
     */
    public static void sendEmail(Context context, String address, String pack) {
        String subject = context.getResources().getString(R.string.title_fb_mail3) + ": " + pack;
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            String desc = context.getResources().getString(R.string.rate_dislike3);
            context.startActivity(Intent.createChooser(intent, desc));
        } catch (ActivityNotFoundException e) {
            Utils.showToast(R.string.no_email_client_toast3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three rows are refreshed for any request and result code, so a sub-screen closed
        // without changes simply shows the same state again.
        super.onActivityResult(requestCode, resultCode, data);
        btnEnableNotification.setSubText(MailUtils.isNotificationEnabled() ? R.string.noti_on : R.string.noti_off);
        btnBcC.setSubText(MailUtils.isAutoBccEnabled() ? R.string.noti_on : R.string.noti_off);
        btnSercuPassword.setChecked(MailUtils.isLockApp());
    }
}
