/*
 * Shows the sent folder as mail type 2, taking the folder name from the base fragment or, when
 * that is null or empty, from the current account.
 */
package app.ui.main.mailfolder;

import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.email.dao.AccountManager;
import app.main.adapter.SentMailAdapter;

import java.util.ArrayList;

/**
 * The sent list uses SentMailAdapter.
 */
public class SentFragment extends MailFragment {

    @Override
    public int getMailType() {
        return 2;
    }

    @Override
    public String getFolderName() {
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }
        return AccountManager.getCurrentAccount().getFolderNameSent();
    }

    @Override
    public MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.ItemActionListener listener) {
        // Each call builds a new adapter around the given list.
        return new SentMailAdapter(emails, listener);
    }
}
