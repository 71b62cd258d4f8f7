package app.ui.main.actionmode;

import com.garritor.smarttool.fastemail.data.entity.Email;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Stateless singleton whose accept() takes a list of emails and does nothing with it.
 */
public final class IgnoreListConsumer implements Consumer<List<Email>> {
    public static final IgnoreListConsumer INSTANCE = new IgnoreListConsumer();

    private IgnoreListConsumer() {
    }

    @Override
    public final void accept(final List<Email> it) {
    }
}
