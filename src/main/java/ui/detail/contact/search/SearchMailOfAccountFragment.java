/*
 * Search screen over the current account's inbox, filtered by an address taken from the hosting
 * SearchMailOfAccountActivity. initExtra turns syncing off, sets search type 1 and fills the
 * search box with that address. Rows come from SearchMailAdapter, and the keyboard toggle does
 * nothing.
 */
package ui.detail.contact.search;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.detail.contact.search.SearchMailOfAccountActivity;
import com.garritor.smarttool.fastemail.ui.main.SearchFragment;
import com.garritor.smarttool.fastemail.ui.main.adapter.MailAdapter;

import app.email.dao.AccountManager;

import java.util.ArrayList;

public class SearchMailOfAccountFragment extends SearchFragment {

    @Override
    public String getFolderName() {
        return AccountManager.getCurrentAccount().getFolderNameInbox();
    }

    @Override
    public MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.ItemActionListener listener) {
        return new SearchMailAdapter(emails, listener);
    }

    @Override
    public void initExtra() {
        needSync = false;
        // The cast requires the fragment to be attached to a SearchMailOfAccountActivity;
        // getActivity returns null when the fragment is detached.
        SearchMailOfAccountActivity activity = (SearchMailOfAccountActivity) getActivity();
        String email = activity.email;
        searchView.setSearchType(1);
        searchView.setText(email);
    }

    @Override
    public void toggleKeyboard() {}
}
