package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.data.MailCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Forwards the synced Account to onSuccess. Errors reach onStatus as the bare exception message,
 * which may be null.
 */
public class SyncAccountSubscriber implements Observer<Account> {
    public final MailCallback<Account> callback;
    public final JavaMailApi repository;

    public SyncAccountSubscriber(JavaMailApi javaMailApi, MailCallback<Account> callback) {
        this.repository = javaMailApi;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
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
