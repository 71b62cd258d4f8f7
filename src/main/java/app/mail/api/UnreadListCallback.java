package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import java.util.List;

/**
 * Sends the unread results with request.query to onResult. Nothing happens when request.callback
 * is null.
 */
public class UnreadListCallback extends MailCallback<List<Email>> {
    public final JavaMailApi.MailListRequest request;

    public UnreadListCallback(JavaMailApi.MailListRequest mailListRequest) {
        this.request = mailListRequest;
    }

    @Override
    public void onSuccess(List<Email> list) {
        MailCallback<List<Email>> mailCallback = this.request.callback;
        if (mailCallback != null) {
            mailCallback.onResult(list, this.request.query);
        }
    }
}
