/*
 * Shows the drafts folder as mail type 4 with DraftsMailAdapter. Tapping a draft reopens it in
 * ComposeMailActivity instead of a detail view, and the list scrolls back to its start when
 * exactly one email is added.
 */
package app.ui.main.mailfolder;

import android.content.Intent;
import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.email.dao.AccountManager;
import app.main.adapter.DraftsMailAdapter;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends MailFragment {
    @Override
    public int getMailType() {
        return 4;
    }

    @Override
    public String getFolderName() {
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }
        // Used when the base name is null or empty; otherwise the base name wins.
        return AccountManager.getCurrentAccount().getFolderNameDraft();
    }

    @Override
    public void showEmails(List<Email> emails) {
        // The size is read before super.showEmails replaces the items, and a null list counts as
        // zero. Example: 10 shown and 11 arrive, so the scroll resets; going from 10 to 12 does
        // not.
        int oldSize = adapter.items.size();
        int newSize = emails != null ? emails.size() : 0;
        super.showEmails(emails);
        if (newSize == oldSize + 1) {
            resetScrollPosition();
        }
    }

    @Override
    public void openMailDetail(Email email) {
        Intent intent = new Intent(getActivity(), ComposeMailActivity.class);
        intent.putExtra("DRAFT_MAIL_PARAMS", true);
        intent.putExtra("pass_email_id", email.emailId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        // Request code 1001 delivers the compose result to the hosting activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 1001);
    }

    @Override
    public MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.ItemActionListener listener) {
        return new DraftsMailAdapter(emails, listener);
    }
}
