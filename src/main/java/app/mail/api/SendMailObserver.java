package app.mail.api;

import app.mail.data.MailCallback;
import app.mail.adapter.MailSyncState;
import app.mail.adapter.MailViewMode;
import app.main.Utils;

import f.a.f_2;
import f.a.m.b_2;

import k.a.a.c_2;

/**
 * Both outcomes post a MailSyncState through c_2.b().f. The timestamp comes from timestampMillis
 * in MAIL_DETAIL mode, otherwise from lastCheckMillis. dirty is true only after success.
 */
public class SendMailObserver implements f_2<Boolean> {

    public final int type;
    public final MailCallback callback;

    public SendMailObserver(JavaMailApi api, int type, MailCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void b(b_2 d) {
    }

    @Override
    public void c(Boolean aBoolean) {
        MailSyncState state = new MailSyncState();
        if (type == MailViewMode.MAIL_DETAIL.value) {
            state.timestamp = Utils.timestampMillis;
        } else {
            state.timestamp = Utils.lastCheckMillis;
        }
        state.dirty = true;
        c_2.b().f(state);
        // The callback always receives Boolean.TRUE, not the emitted value.
        callback.onSuccess(Boolean.TRUE);
    }

    @Override
    public void a(Throwable e) {
        MailSyncState state = new MailSyncState();
        if (type == MailViewMode.MAIL_DETAIL.value) {
            state.timestamp = Utils.timestampMillis;
        } else {
            state.timestamp = Utils.lastCheckMillis;
        }
        state.dirty = false;
        c_2.b().f(state);
        callback.onStatus("Send mail error : " + e.getMessage());
    }

    @Override
    public void onComplete() {

    }

}
