/*
 * MailCallback for Email results whose success handler does nothing; only onSuccess is overridden,
 * so other callbacks keep MailCallback's behaviour.
 */
package app.email.util;

import app.mail.data.MailCallback;

import com.garritor.smarttool.fastemail.data.entity.Email;

/**
 * Result of moving a black-listed mail to spam on the server. The local copy is moved without
 * waiting, so the result is not used.
 */
public class EmailMoveCallback extends MailCallback<Email> {

    @Override
    public void onSuccess(Email data) {
    }
}
