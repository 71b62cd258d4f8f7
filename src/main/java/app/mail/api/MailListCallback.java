/*
 * Turns a plain success into onResult on the request's own callback, passing the request's query
 * so the receiver knows which query the list answers.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import java.util.List;

public class MailListCallback extends MailCallback<List<Email>> {
    public final JavaMailApi.MailListRequest request;

    public MailListCallback(JavaMailApi.MailListRequest mailListRequest) {
        this.request = mailListRequest;
    }

    @Override
    public void onSuccess(List<Email> list) {
        // If the request has no callback, the result is dropped.
        MailCallback<List<Email>> mailCallback = this.request.callback;
        if (mailCallback != null) {
            mailCallback.onResult(list, this.request.query);
        }
    }
}
