/*
 * Callback for a chosen Account, usable wherever a MailItemMarker is expected.
 */
package ui.detail.contact.callback;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.adapter.MailItemMarker;

public interface AccountSelectCallback extends MailItemMarker {
    void onAccountSelected(Account account);
}
