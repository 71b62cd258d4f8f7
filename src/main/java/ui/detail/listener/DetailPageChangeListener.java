package ui.detail.listener;

import androidx.viewpager.widget.ViewPager;

import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

import app.mail.util.q;

import java.util.Objects;

public class DetailPageChangeListener implements ViewPager.i_2 {

    public final MailDetailActivity activity;

    public DetailPageChangeListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Everything after selectEmailAt(position) reads activity.currentEmail, so that call must stay
     * first.
     */
    @Override
    public void c(int position) {
        System.currentTimeMillis();
        MailDetailActivity.dismissSnackbar(activity);
        activity.selectEmailAt(position);
        activity.updateReplyButtons();
        activity.updateMenuVisibility();
        activity.updateFlagAndUnlikeIcons();
        q.e(activity, activity.currentEmail.emailId);
        activity.markEmailAsRead(activity.currentEmail);
        // Fails if no fragment is stored for this position.
        Objects.requireNonNull(activity.fragments.get(position));
        String tag = activity.tag;
        System.currentTimeMillis();
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
