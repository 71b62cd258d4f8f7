/*
 * Turns the result of a send, received as an RxJava Observer of Boolean, into a MailSyncState
 * event followed by a callback, and on both paths the event is posted before the callback runs.
 */
package app.mail.api;

import app.mail.data.MailCallback;
import app.mail.adapter.MailSyncState;
import app.mail.adapter.MailViewMode;
import app.main.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Both outcomes post a MailSyncState through EventBus.getDefault().post. The timestamp comes from detailSendMark
 * in MAIL_DETAIL mode, otherwise from listSendMark. dirty is true only after success.
 */
public class SendMailObserver implements Observer<Boolean> {

    /**
     * Compared with MailViewMode.MAIL_DETAIL.code; any other value selects the list timestamp.
     */
    public final int type;
    public final MailCallback<Boolean> callback;

    public SendMailObserver(JavaMailApi api, int type, MailCallback<Boolean> callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean aBoolean) {
        MailSyncState state = new MailSyncState();
        if (type == MailViewMode.MAIL_DETAIL.code) {
            state.timestamp = Utils.detailSendMark;
        } else {
            state.timestamp = Utils.listSendMark;
        }
        state.dirty = true;
        EventBus.getDefault().post(state);
        callback.onSuccess(Boolean.TRUE);
    }

    @Override
    public void onError(Throwable e) {
        MailSyncState state = new MailSyncState();
        if (type == MailViewMode.MAIL_DETAIL.code) {
            state.timestamp = Utils.detailSendMark;
        } else {
            state.timestamp = Utils.listSendMark;
        }
        state.dirty = false;
        EventBus.getDefault().post(state);
        callback.onStatus("Send mail error : " + e.getMessage());
    }

    @Override
    public void onComplete() {

    }

}
