/*
 * Adapts an RxJava Observer of Boolean for a mail move to a MailCallback. On subscribe the
 * Disposable goes into api.disposables, and each emitted value reports the email as moved
 * regardless of the Boolean. An error passes the email and the prefixed throwable message to
 * onError.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MoveMailObserver implements Observer<Boolean> {

    public final JavaMailApi api;
    public final MailCallback<Email> callback;
    public final Email email;


    public MoveMailObserver(JavaMailApi api, MailCallback<Email> callback, Email email) {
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
        callback.onError(email, "Error when move mail : " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }

}
