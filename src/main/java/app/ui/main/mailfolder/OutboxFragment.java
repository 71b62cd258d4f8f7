/*
 * Mail list for type 6, the number Account.getFolderNeed gives the local outbox folder; the
 * overrides replace the base fragment's paging and server work with view-only steps.
 */
package app.ui.main.mailfolder;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.main.adapter.OutboxMailAdapter;

import java.util.ArrayList;

/**
 * This list uses OutboxMailAdapter and has no paging or server sync.
 */
public class OutboxFragment extends MailFragment {
    @Override
    public int getMailType() {
        // Must stay 6 to line up with the outbox folder type used by Account and Email.isOutbox.
        return 6;
    }

    @Override
    public MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.ItemActionListener listener) {
        return new OutboxMailAdapter(emails, listener);
    }

    /**
     * Left empty, so scrolling to the end of the list requests no further page.
     */
    @Override
    public void loadMore(int pagingNo, int itemCount) {
        //not load more
    }

    @Override
    public void syncEmails(Account account) {
        // No sync runs; the refresh indicator is only hidden so it does not stay visible.
        hideHorizontalRefresh();
        // The list shows its mails or the empty text, not the loading view.
        if (recyclerView != null) recyclerView.checkEmpty();
    }
}
