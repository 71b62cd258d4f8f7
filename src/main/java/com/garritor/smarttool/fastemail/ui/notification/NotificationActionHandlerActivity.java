/*
 * Carries out a notification action on one email. It first checks that there is a current account,
 * an email in the intent and a network connection, and then cancels the notification. It then
 * passes the email to EmailActionHelper with the action code taken from the intent. Each early
 * exit and the success callback end with finishAffinity, so the screen closes as soon as the work
 * is done.
 */
package com.garritor.smarttool.fastemail.ui.notification;

import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;

import app.email.dao.AccountManager;
import app.main.Utils;
import app.ui.main.actionmode.EmailActionHelper;

import java.util.Collections;
import java.util.List;

public class NotificationActionHandlerActivity extends AppCompatActivity {

    @BindView(R.id.container)
    public ConstraintLayout container;

    /**
     * Comes from AccountManager in onCreate and is checked with isAccountEmpty before any use.
     */
    public Account account;
    public Email email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_action_handler);
        ButterKnife.bind(this);
        account = AccountManager.getCurrentAccount();
        email = getIntent().getParcelableExtra("BUNDLE_KEY_EMAIL");
        // Falls back to -1 when the extra is absent. The variable is final so the anonymous
        // listener below can read it.
        final int action = getIntent().getIntExtra("EXTRA_KEY_ACTION_EVENT", -1);
        if (AccountManager.isAccountEmpty(account) || email == null) {
            Utils.showToast(R.string.m_error_common);
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity, so nothing of the app stays on screen after the error toast.
            finishAffinity();
            return;
        }
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.network_error_occur_try_again_later);
            finishAffinity();
            return;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 0));

        // This line runs only after both checks pass and after the notification has been cancelled
        // by its ID, which is 0 when the extra is absent. The email travels as a one-element list,
        // and the listener is where the success path finishes the activity.
        EmailActionHelper.performAction(this, null, container, action, Collections.singletonList(email), true, new EmailActionHelper.ActionListener() {
            @Override
            public void onEmailsUpdated(List<Email> emails) {
                // 1 marks the email as read, 4 reports it as spam
                switch (action) {
                    case 1:
                        Utils.showToast(R.string.toast_marked_email_as_read);
                        break;
                    case 4:
                        Utils.showToast(R.string.toast_marked_email_as_spam);
                        break;
                }
                finishAffinity();
            }
        });
    }
}
