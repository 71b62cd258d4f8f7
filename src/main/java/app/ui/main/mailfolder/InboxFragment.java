/*
 * Shows the inbox as mail type 1. It hides emails whose ids are stored as snoozed and scrolls back
 * to the top once after a new email is flagged as received.
 */
package app.ui.main.mailfolder;

import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;

import app.email.dao.AccountManager;
import app.main.Utils;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;

public class InboxFragment extends MailFragment {
    @Override
    public int getMailType() {
        return 1;
    }

    @Override
    public String getFolderName() {
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }
        return AccountManager.getCurrentAccount().getFolderNameInbox();
    }

    @Override
    public void showEmails(List<Email> emails) {
        HashMap map = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap());
        // Filtering is skipped when either the list or the stored snoozed map is empty.
        if (!Utils.isCollectionEmpty(emails) && !Utils.isMapEmpty(map)) {
            emails = Utils.withoutSnoozedEmails(emails, map);
        }
        super.showEmails(emails);
        // The flag is cleared after use, so only the first refresh after it is set resets the
        // scroll.
        if (Paper.book().read("KEY_NEW_EMAIL_RECEIVED", false)) {
            resetScrollPosition();
            Paper.book().write("KEY_NEW_EMAIL_RECEIVED", false);
        }
    }
}
