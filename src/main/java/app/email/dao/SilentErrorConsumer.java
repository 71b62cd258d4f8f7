/*
 * RxJava error handler that discards whatever Throwable it receives, exposed as one shared
 * stateless instance.
 */
package app.email.dao;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer<Throwable> {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    // Ignores the error
    @Override
    public final void accept(final Throwable error) {
    }
}
