package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Account;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Forwards the synced Account to onSuccess. Errors reach onStatus as the bare exception message,
 * which may be null.
 */
public class SyncAccountSubscriber implements f_2<Account> {
    public final MailCallback<Account> callback;
    public final JavaMailApi repository;

    public SyncAccountSubscriber(JavaMailApi javaMailApi, MailCallback<Account> callback) {
        this.repository = javaMailApi;
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        this.callback.onStatus(e.getMessage());
    }

    @Override
    public void b(b_2 disposable) {
        this.repository.disposables.c(disposable);
    }

    @Override
    public void c(Account account) {
        this.callback.onSuccess(account);
    }

    @Override
    public void onComplete() {
    }
}
