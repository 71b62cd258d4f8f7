package app.email.dao;

import f.a.o.b_2;

/**
 * Stateless. The private constructor leaves INSTANCE as the only object.
 */
public final class ThrowableConsumer implements b_2 {
    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    // Ignores the error
    @Override
    public final void a(final Object receiver) {
    }
}
