package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Reports a move for one email. A value calls onSuccess(email), and an error calls onError with
 * the email and the exception message.
 */
public class MoveMailObserver implements f_2<Boolean> {

    public final JavaMailApi api;
    public final MailCallback callback;
    public final Email email;


    public MoveMailObserver(JavaMailApi api, MailCallback callback, Email email) {
        this.api = api;
        this.callback = callback;
        this.email = email;
    }

    @Override
    public void b(b_2 d) {
        api.disposables.c(d);
    }

    @Override
    public void c(Boolean result) {
        callback.onSuccess(email);
    }

    @Override
    public void a(Throwable e) {
        e.getMessage();
        callback.onError(email, "Error when move mail : " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }

}
