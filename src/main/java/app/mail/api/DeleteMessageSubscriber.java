package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

import java.util.List;

/**
 * Reports a delete on the given mails. The Boolean value is not inspected, so false still counts
 * as success with the same list.
 */
public class DeleteMessageSubscriber implements f_2<Boolean> {
    public final MailCallback<List<Email>> callback;
    public final List<Email> mails;
    public final JavaMailApi repository;

    public DeleteMessageSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback, List<Email> mails) {
        this.repository = javaMailApi;
        this.callback = callback;
        this.mails = mails;
    }

    @Override
    public void a(Throwable e) {
        MailCallback<List<Email>> mailCallback = this.callback;
        // A null callback is allowed, and both outcomes are then dropped.
        if (mailCallback != null) {
            mailCallback.onError(mails, "Error when delete message :" + e.getMessage());
        }
        e.getMessage();
    }

    @Override
    public void b(b_2 disposable) {
        this.repository.disposables.c(disposable);
    }

    @Override
    public void c(Boolean result) {
        MailCallback<List<Email>> mailCallback = this.callback;
        if (mailCallback != null) {
            mailCallback.onSuccess(this.mails);
        }
    }

    @Override
    public void onComplete() {
    }
}
