package app.mail.api;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reports success as true whatever value is emitted, and failure as false plus the error text.
 * With a null callback, both outcomes are dropped.
 */
public class MaskMessageSubscriber2 implements Observer<Boolean> {
    public final JavaMailApi client;
    public final MailCallback callback;

    public MaskMessageSubscriber2(JavaMailApi client, MailCallback callback) {
        this.client = client;
        this.callback = callback;
    }


    @Override
    public void onSubscribe(Disposable d) {
        client.disposables.add(d);
    }

    @Override
    public void onNext(Boolean isSigned) {
        if (callback != null)
            callback.onSuccess(true);
    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
        if (callback != null)
            callback.onError(false, "Error when mask message :" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
