/*
 * Adapts an RxJava Observer of Boolean to a MailCallback for one email. The subscription's
 * Disposable is added to api.disposables when it starts, and each emitted value reports that email
 * as a success whatever the Boolean holds. An error reports the email with the throwable's message
 * prefixed.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MaskMessageObserver implements Observer<Boolean> {

    public final JavaMailApi api;
    public final MailCallback<Email> callback;
    public final Email email;


    public MaskMessageObserver(JavaMailApi api, MailCallback<Email> callback, Email email) {
        this.api = api;
        this.callback = callback;
        this.email = email;
    }


    @Override
    public void onSubscribe(Disposable d) {
        api.disposables.add(d);
    }

    @Override
    public void onNext(Boolean result) {
        callback.onSuccess(email);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(email, "Error when mask message :" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }

}
