/*
 * Observer for a mask operation that reports success or an error to the callback, each with the
 * mails it was built with. Its subscription is added to the repository's disposables.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MaskMessageSubscriber implements Observer<Boolean> {
    public final MailCallback<List<Email>> callback;
    public final List<Email> mails;
    public final JavaMailApi repository;

    public MaskMessageSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback, List<Email> mails) {
        this.repository = javaMailApi;
        this.callback = callback;
        this.mails = mails;
    }

    @Override
    public void onError(Throwable e) {
        // Unlike the delete observer, the callback is not null-checked, so one must be supplied.
        this.callback.onError(mails, "Error when mask message :" + e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.repository.disposables.add(disposable);
    }

    @Override
    public void onNext(Boolean result) {
        // Success is reported for every emission, whatever the Boolean's value.
        this.callback.onSuccess(this.mails);
    }

    @Override
    public void onComplete() {
    }
}
