package app.mail.api;

import f.a.f_2;
import f.a.m.b_2;

/**
 * Takes no action on values or completion. The subscription handle is not kept.
 */
public class ErrorLogObserverA implements f_2<Boolean> {


    public ErrorLogObserverA(JavaMailApi api) {
    }

    @Override
    public void b(b_2 d) {
    }

    @Override
    public void c(Boolean aBoolean) {

    }

    @Override
    public void a(Throwable e) {
        e.getMessage();
    }

    @Override
    public void onComplete() {

    }

}
