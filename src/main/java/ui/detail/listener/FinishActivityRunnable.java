/*
 * Runnable that finishes the given mail detail activity when run, for example when posted to a
 * handler.
 */
package ui.detail.listener;

import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

public class FinishActivityRunnable implements Runnable {

    public final MailDetailActivity activity;

    public FinishActivityRunnable(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
