package app.ui.main.mailfolder;

import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.email.dao.AccountManager;
import app.main.adapter.NoReplySnoozeMailAdapter;

import java.util.ArrayList;

/**
 * The trash list uses NoReplySnoozeMailAdapter and takes its folder name from the account when the
 * base name is empty.
 */
public class TrashFragment extends MailFragment {

    @Override
    public int getMailType() {
        return 5;
    }

    @Override
    public MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.ItemActionListener listener) {
        return new NoReplySnoozeMailAdapter(emails, listener);
    }

    @Override
    public String getFolderName() {
        // A non-empty base folder name wins. Otherwise the current account's trash folder is used,
        // which needs a current account.
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }
        return AccountManager.getCurrentAccount().getFolderNameTrash();
    }
}
