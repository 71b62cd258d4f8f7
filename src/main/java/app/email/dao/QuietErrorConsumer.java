package app.email.dao;

import io.reactivex.functions.Consumer;

/**
 * Stateless error handler reached through INSTANCE; the private constructor prevents further
 * copies.
 */
public final class QuietErrorConsumer implements
                                 Consumer {
    public static final QuietErrorConsumer INSTANCE = new QuietErrorConsumer();

    private QuietErrorConsumer() {
    }

    // The error is ignored.
    @Override
    public final  void accept(Object o) {
        Throwable it = (Throwable) o;
    }
}
