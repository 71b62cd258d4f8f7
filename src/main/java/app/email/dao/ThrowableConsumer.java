package app.email.dao;

import io.reactivex.functions.Consumer;

/**
 * Stateless. The private constructor leaves INSTANCE as the only object.
 */
public final class ThrowableConsumer implements Consumer {
    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    // Ignores the error
    @Override
    public final void accept(final Object receiver) {
    }
}
