/*
 * Page-change listener for the mail detail pager. On each selection it dismisses any snackbar,
 * selects the email at that position, refreshes the reply buttons, menu and flag icons, cancels
 * the notification for the current email and marks that email read. The scroll callbacks do
 * nothing.
 */
package ui.detail.listener;

import androidx.viewpager.widget.ViewPager;

import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

import app.mail.util.MailUtils;

import java.util.Objects;

public class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MailDetailActivity activity;

    public DetailPageChangeListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MailDetailActivity.dismissSnackbar(activity);
        // The notification and read-state steps below read activity.currentEmail, so they act on
        // whatever that field holds after this call.
        activity.selectEmailAt(position);
        activity.updateReplyButtons();
        activity.updateMenuVisibility();
        activity.updateFlagAndUnlikeIcons();
        MailUtils.cancelNotification(activity, activity.currentEmail.emailId);
        activity.markEmailAsRead(activity.currentEmail);
        // Throws NullPointerException when the list holds null at that position; the result is
        // otherwise unused.
        Objects.requireNonNull(activity.fragments.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
