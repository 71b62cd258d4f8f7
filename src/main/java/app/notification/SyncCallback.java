package app.notification;

import com.garritor.smarttool.fastemail.service.notifynewemail.NewMailWatcherIntentService;

import app.mail.data.MailCallback;
import app.mail.api.SharedJavaMailApi;

public class SyncCallback  extends MailCallback<String> {
  public final boolean refresh;

  public SyncCallback(NewMailWatcherIntentService service, boolean refresh) {
    this.refresh = refresh;
  }
/**
 * When refresh is set, the SharedJavaMailApi session is closed on both a status report and
 * success.
 */
@Override
  public void onStatus(String status) {
    if (this.refresh) {
      SharedJavaMailApi.getInstance().closeStore();
    }
  }

  @Override
  public void onSuccess(String status) {
    if (this.refresh) {
      SharedJavaMailApi.getInstance().closeStore();
    }
  }
}
