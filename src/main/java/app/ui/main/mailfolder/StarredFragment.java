/*
 * Shows starred mail as mail type 8 and keeps every other behavior of MailFragment.
 */
package app.ui.main.mailfolder;

import com.garritor.smarttool.fastemail.ui.main.MailFragment;

public class StarredFragment extends MailFragment {

    @Override
    public int getMailType() {
        return 8;
    }
}
