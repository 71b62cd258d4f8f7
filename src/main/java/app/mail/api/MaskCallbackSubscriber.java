package app.mail.api;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Same reporting as MaskMessageSubscriber2: any emitted value becomes onSuccess(true), and errors
 * become onError(false, message). A null callback drops both.
 */
public class MaskCallbackSubscriber implements f_2<Boolean> {

    public final JavaMailApi client;
    public final MailCallback callback;

    public MaskCallbackSubscriber(JavaMailApi client, MailCallback callback) {
        this.client = client;
        this.callback = callback;
    }
    @Override
    public void b(b_2 d) {
        client.disposables.c(d);
    }

    @Override
    public void c(Boolean isSigned) {
        if(callback!=null){
            callback.onSuccess(true);
        }
    }

    @Override
    public void a(Throwable e) {
        if(callback!=null){
            callback.onError(false, "Error when mask message :" + e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
