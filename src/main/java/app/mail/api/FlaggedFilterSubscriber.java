package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import app.mail.data.MailCallback;

import f.a.f_2;
import f.a.m.b_2;

import java.util.List;

/**
 * Forwards the flagged list to onSuccess. Errors go only to onStatus, and a null exception message
 * shows as "null".
 */
public class FlaggedFilterSubscriber implements f_2<List<Email>> {
    public final MailCallback<List<Email>> callback;
    public final JavaMailApi repository;

    public FlaggedFilterSubscriber(JavaMailApi javaMailApi, MailCallback<List<Email>> callback) {
        this.repository = javaMailApi;
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        this.callback.onStatus("Error when filter Flagged email: " + e.getMessage());
    }

    @Override
    public void b(b_2 disposable) {
        this.repository.disposables.c(disposable);
    }

    @Override
    public void c(List<Email> list) {
        this.callback.onSuccess(list);
    }

    @Override
    public void onComplete() {
    }
}
