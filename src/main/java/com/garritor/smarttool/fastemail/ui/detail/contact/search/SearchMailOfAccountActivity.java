/*
 * Hosts a SearchMailOfAccountFragment in the fragment container. It also keeps the address to
 * search, taken from the "EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT" extra that DetailContactActivity
 * puts on its intent.
 */
package com.garritor.smarttool.fastemail.ui.detail.contact.search;

import android.content.Intent;
import android.os.Bundle;

import com.garritor.smarttool.fastemail.R;

import app.mail.adapter.BaseActivity;
import ui.detail.contact.search.SearchMailOfAccountFragment;

public class SearchMailOfAccountActivity extends BaseActivity {

    /**
     * Null when the starting intent carries no such extra.
     */
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mail_of_account);

        // Add fragment.
        SearchMailOfAccountFragment fragment = new SearchMailOfAccountFragment();
        replaceFragment(R.id.fl_fragment_container, fragment);

        // Get extra.
        Intent intent = getIntent();
        email = intent.getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT");
    }
}
