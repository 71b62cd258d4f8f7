package app.mail.api;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Reports success as true whatever value is emitted, and failure as false plus the error text.
 * With a null callback, both outcomes are dropped.
 */
public class MaskMessageSubscriber2 implements f_2<Boolean> {
    public final JavaMailApi client;
    public final MailCallback callback;

    public MaskMessageSubscriber2(JavaMailApi client, MailCallback callback) {
        this.client = client;
        this.callback = callback;
    }


    @Override
    public void b(b_2 d) {
        client.disposables.c(d);
    }

    @Override
    public void c(Boolean isSigned) {
        if (callback != null)
            callback.onSuccess(true);
    }

    @Override
    public void a(Throwable e) {
        e.getMessage();
        if (callback != null)
            callback.onError(false, "Error when mask message :" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
