/*
 * Passes a fetched Account to the callback's onSuccess. It adds its subscription to the
 * repository's disposables so the repository can dispose it.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FetchAccountSubscriber implements Observer<Account> {
    public final MailCallback<Account> callback;
    public final JavaMailApi repository;

    public FetchAccountSubscriber(JavaMailApi javaMailApi, MailCallback<Account> mailCallback) {
        this.repository = javaMailApi;
        this.callback = mailCallback;
    }

    @Override
    public void onError(Throwable e) {
        // Errors go to onStatus with only the exception message, not to onError; the callback must
        // be non-null.
        this.callback.onStatus(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.repository.disposables.add(disposable);
    }

    @Override
    public void onNext(Account account) {
        this.callback.onSuccess(account);
    }

    @Override
    public void onComplete() {
    }
}
