/*
 * Hands a signed-in account back to the new-mail watcher service, which starts a new-mail check
 * for it with the flag set to true.
 */
package app.notification;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.service.notifynewemail.NewMailWatcherIntentService;

import app.mail.data.MailCallback;

public class NewMailCallback  extends MailCallback<Account> {
  public final NewMailWatcherIntentService service;

  public NewMailCallback(NewMailWatcherIntentService service) {
    this.service = service;
  }

  @Override
  public void onSuccess(Account account) {
    NewMailWatcherIntentService.startNewMailCheck(service , account, true);
  }
}
