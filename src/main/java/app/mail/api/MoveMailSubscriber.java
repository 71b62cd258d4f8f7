package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

import java.util.List;

/**
 * Reports a move of the given mails. Any emitted Boolean, true or false, is passed on as success
 * with the same list.
 */
public class MoveMailSubscriber implements f_2<Boolean> {
    public final MailCallback<List<Email>> callback;
    public final List<Email> mails;
    public final JavaMailApi repository;

    public MoveMailSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback, List<Email> mails) {
        this.repository = javaMailApi;
        this.callback = callback;
        this.mails = mails;
    }

    @Override
    public void a(Throwable e) {
        e.getMessage();
        // Failure also returns the same list, with a null message shown as "null".
        this.callback.onError(mails, "Error when move mail : " + e.getMessage());
    }

    @Override
    public void b(b_2 disposable) {
        this.repository.disposables.c(disposable);
    }

    @Override
    public void c(Boolean result) {
        this.callback.onSuccess(this.mails);
    }

    @Override
    public void onComplete() {
    }
}
