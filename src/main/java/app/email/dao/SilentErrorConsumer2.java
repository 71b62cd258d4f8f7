package app.email.dao;

import io.reactivex.functions.Consumer;

/**
 * Stateless error handler shared through INSTANCE; the private constructor blocks other instances.
 */
public final class SilentErrorConsumer2 implements
                                 Consumer {
    public static final  SilentErrorConsumer2 INSTANCE = new SilentErrorConsumer2();

    private SilentErrorConsumer2() {
    }

    // The error is ignored.
    @Override
    public final  void accept(Object o) {
        Throwable it = (Throwable) o;
    }
}
