/*
 * Bridges a Boolean RxJava stream to a MailCallback and registers its subscription with the given
 * JavaMailApi client.
 */
package app.mail.api;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Any emitted value becomes onSuccess(true), and errors become onError(false, message). A null
 * callback drops both.
 */
public class MaskCallbackSubscriber implements Observer<Boolean> {

    public final JavaMailApi client;
    public final MailCallback<Boolean> callback;

    public MaskCallbackSubscriber(JavaMailApi client, MailCallback<Boolean> callback) {
        this.client = client;
        this.callback = callback;
    }
    @Override
    public void onSubscribe(Disposable d) {
        // Adding the subscription to the client's disposables lets the client dispose this stream
        // together with its other work.
        client.disposables.add(d);
    }

    @Override
    public void onNext(Boolean isSigned) {
        if(callback!=null){
            // The emitted value is ignored, so even false is reported as success.
            callback.onSuccess(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        if(callback!=null){
            callback.onError(false, "Error when mask message :" + e.getMessage());
        }
    }

    /**
     * A stream that completes without emitting reports nothing to the callback.
     */
    @Override
    public void onComplete() {

    }
}
