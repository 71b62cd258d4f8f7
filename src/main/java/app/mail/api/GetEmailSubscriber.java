/*
 * Observer for loading emails that forwards the list to onSuccess and reports failures through
 * onStatus with a prefixed message. Its subscription is added to the repository's disposables.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GetEmailSubscriber implements Observer<List<Email>> {
    public final MailCallback<List<Email>> callback;
    public final JavaMailApi repository;

    public GetEmailSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback) {
        this.repository = javaMailApi;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        // The callback is used without a null check, so one must be supplied.
        this.callback.onStatus("Error when get email: " + e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.repository.disposables.add(disposable);
    }

    @Override
    public void onNext(List<Email> list) {
        this.callback.onSuccess(list);
    }

    @Override
    public void onComplete() {
    }
}
