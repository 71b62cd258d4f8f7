/*
 * Click handler that calls the mail detail activity's onBackPressed, so the view acts like the
 * system back key.
 */
package ui.detail.listener;

import android.view.View;

import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

public class BackPressClickListener implements View.OnClickListener {

    public final MailDetailActivity activity;

    public BackPressClickListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
