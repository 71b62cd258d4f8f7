package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Reports the outcome for one email. An emitted value calls onSuccess(email), and an error calls
 * onError with the email and the exception message.
 */
public class MaskMessageObserver implements f_2<Boolean> {

    public final JavaMailApi api;
    public final MailCallback callback;
    public final Email email;


    public MaskMessageObserver(JavaMailApi api, MailCallback callback, Email email) {
        this.api = api;
        this.callback = callback;
        this.email = email;
    }


    @Override
    public void b(b_2 d) {
        // Registers the handle with api.disposables.
        api.disposables.c(d);
    }

    @Override
    public void c(Boolean result) {
        callback.onSuccess(email);
    }

    @Override
    public void a(Throwable e) {
        callback.onError(email, "Error when mask message :" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }

}
