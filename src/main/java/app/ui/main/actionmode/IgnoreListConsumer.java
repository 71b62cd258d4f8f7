package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import f.a.o.b_2;

import java.util.List;

/**
 * Stateless singleton whose a() takes a list of emails and does nothing with it.
 */
public final class IgnoreListConsumer implements b_2<List<Email>> {
    public static final IgnoreListConsumer INSTANCE = new IgnoreListConsumer();

    private IgnoreListConsumer() {
    }

    @Override
    public final void a(final List<Email> it) {
    }
}
