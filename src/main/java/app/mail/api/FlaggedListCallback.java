package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import java.util.List;

/**
 * Hands the flagged results and request.query to onResult. A null request callback discards them.
 */
public class FlaggedListCallback extends MailCallback<List<Email>> {
    public final JavaMailApi.MailListRequest request;

    public FlaggedListCallback(JavaMailApi.MailListRequest mailListRequest) {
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
