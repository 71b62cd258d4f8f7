/*
 * Fire-and-forget Observer for Boolean streams that writes the error message to DebugLog and drops
 * everything else.
 */
package app.mail.api;

import app.util.DebugLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes no action on values or completion. The subscription handle is not kept.
 */
public class ErrorLogObserver implements Observer<Boolean> {


    /**
     * The JavaMailApi argument is accepted but not stored.
     */
    public ErrorLogObserver(JavaMailApi api) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean aBoolean) {

    }

    @Override
    public void onError(Throwable e) {
        // Only getMessage is logged, which may be null; the stack trace is dropped.
        DebugLog.log("ErrorLogObserver onError", e.getMessage());
    }

    @Override
    public void onComplete() {

    }

}
