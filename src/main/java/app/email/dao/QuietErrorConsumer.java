package app.email.dao;

import f.a.o.b_2;

/**
 * Stateless error handler reached through INSTANCE; the private constructor prevents further
 * copies.
 */
public final class QuietErrorConsumer implements
                                 b_2 {
    public static final QuietErrorConsumer INSTANCE = new QuietErrorConsumer();

    private QuietErrorConsumer() {
    }

    // The error is ignored.
    @Override
    public final  void a(Object o) {
        Throwable it = (Throwable) o;
    }
}
