/*
 * Receives the result of signing in again after a failed session check: on success it refreshes
 * remote data, and on a status report or success it hides the screen's horizontal refresh bar.
 */
package app.mail.adapter;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;

import app.mail.data.MailCallback;
import app.main.Utils;

public class ActivityCallback extends MailCallback<Account> {
  public final BaseActivity.MainCallback activity;

  public ActivityCallback(BaseActivity.MainCallback activity) {
    this.activity = activity;
  }

  @Override
  public void onStatus(String message) {
    // The activity's view may be null when no screen is attached, so hiding is skipped then.
    MailFragment main = (MailFragment) activity.baseActivity.view ;
    if (main != null) {
      main.hideHorizontalRefresh();
    }
  }

  @Override
  public void onSuccess(Account account) {
    Utils.refreshRemoteData();
    MailFragment main = (MailFragment) activity.baseActivity.view ;
    if (main != null) {
      main.hideHorizontalRefresh();
    }
  }
}
