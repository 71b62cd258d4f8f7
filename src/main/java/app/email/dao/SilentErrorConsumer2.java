package app.email.dao;

import f.a.o.b_2;

/**
 * Stateless error handler shared through INSTANCE; the private constructor blocks other instances.
 */
public final class SilentErrorConsumer2 implements
                                 b_2 {
    public static final  SilentErrorConsumer2 INSTANCE = new SilentErrorConsumer2();

    private SilentErrorConsumer2() {
    }

    // The error is ignored.
    @Override
    public final  void a(Object o) {
        Throwable it = (Throwable) o;
    }
}
