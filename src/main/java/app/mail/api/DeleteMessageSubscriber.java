/*
 * RxJava observer for a delete operation that reports back through a MailCallback. Each emitted
 * result reports success with the mails it was built with, and an error reports those same mails
 * plus a message. Its subscription is added to the repository's disposables so the repository can
 * dispose it.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeleteMessageSubscriber implements Observer<Boolean> {
    public final MailCallback<List<Email>> callback;
    public final List<Email> mails;
    public final JavaMailApi repository;

    public DeleteMessageSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback, List<Email> mails) {
        this.repository = javaMailApi;
        this.callback = callback;
        this.mails = mails;
    }

    @Override
    public void onError(Throwable e) {
        MailCallback<List<Email>> mailCallback = this.callback;
        if (mailCallback != null) {
            // The callback is null-checked, so a delete can run without one.
            mailCallback.onError(mails, "Error when delete message :" + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.repository.disposables.add(disposable);
    }

    @Override
    public void onNext(Boolean result) {
        MailCallback<List<Email>> mailCallback = this.callback;
        if (mailCallback != null) {
            // Success is reported for every emission, whatever the Boolean's value.
            mailCallback.onSuccess(this.mails);
        }
    }

    @Override
    public void onComplete() {
    }
}
