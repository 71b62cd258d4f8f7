/*
 * Lets a mail call run when neither its result list nor its error text is wanted; both handlers
 * have empty bodies.
 */
package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import java.util.List;

/**
 * Callback that ignores both success and error.
 */
public final class IgnoreResultCallback extends MailCallback<List<Email>> {
    @Override
    public void onSuccess(final List<Email> list) {
    }

    @Override
    public void onError(final List<Email> list, final String s) {
    }
}
