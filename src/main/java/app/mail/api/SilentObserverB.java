package app.mail.api;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Ignores every signal, including errors. The subscription handle is not kept.
 */
public class SilentObserverB implements f_2<Boolean> {


    public SilentObserverB(JavaMailApi api) {
    }

    @Override
    public void b(b_2 d) {
    }

    @Override
    public void c(Boolean aBoolean) {

    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
