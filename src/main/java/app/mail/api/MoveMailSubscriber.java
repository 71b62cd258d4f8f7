/*
 * Observer for moving mails that reports success or an error to the callback, each with the mails
 * it was built with. Its subscription is added to the repository's disposables.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MoveMailSubscriber implements Observer<Boolean> {
    public final MailCallback<List<Email>> callback;
    public final List<Email> mails;
    public final JavaMailApi repository;

    public MoveMailSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback, List<Email> mails) {
        this.repository = javaMailApi;
        this.callback = callback;
        this.mails = mails;
    }

    @Override
    public void onError(Throwable e) {
        // The callback is used without a null check, so one must be supplied.
        this.callback.onError(mails, "Error when move mail : " + e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.repository.disposables.add(disposable);
    }

    @Override
    public void onNext(Boolean result) {
        this.callback.onSuccess(this.mails);
    }

    @Override
    public void onComplete() {
    }
}
