package app.notification;

import com.garritor.smarttool.fastemail.service.notifynewemail.NewMailWatcherIntentService;

import app.mail.data.MailCallback;
import app.mail.api.JavaMailApi2;

public class SyncCallback  extends MailCallback {
  public final boolean refresh;

  public SyncCallback(NewMailWatcherIntentService service, boolean refresh) {
    this.refresh = refresh;
  }
/**
 * When refresh is set, the shared JavaMailApi2 session is closed on both a status report and
 * success.
 */
@Override
  public void onStatus(String status) {
    if (this.refresh) {
      JavaMailApi2.getInstance().closeStore();
    }
  }

  @Override
  public void onSuccess(Object o) {
    String status = (String)o;
    if (this.refresh) {
      JavaMailApi2.getInstance().closeStore();
    }
  }
}
