/*
 * No-op Observer<Boolean> for fire-and-forget streams: subscribing with it runs the source and
 * discards whatever it emits.
 */
package app.mail.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ignores every signal, including errors. The subscription handle is not kept.
 */
public class SilentObserver implements Observer<Boolean> {


    /**
     * The api argument is neither stored nor used.
     */
    public SilentObserver(JavaMailApi api) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean aBoolean) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
