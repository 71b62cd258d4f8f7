/*
 * Shows one contact's name, letter avatar and email address, and lets the user search that
 * address's mail or write a message to it. onCreate builds a ContactPresenter and points its view
 * back at this activity. It then turns the "display_contacts" and "email_contacts" intent extras
 * into an Account and passes it through onAccountSelected, which stores it and fills the views.
 * Clicks reach onClick through the matching binding class and read the stored account, so they
 * depend on onCreate having set it. onDestroy clears the presenter's link to the activity.
 */
package com.garritor.smarttool.fastemail.ui.detail.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.detail.contact.search.SearchMailOfAccountActivity;

import app.mail.adapter.BaseActivity;
import ui.detail.contact.ContactBackClickListener;
import ui.detail.contact.callback.AccountSelectCallback;
import ui.detail.contact.model.ContactModel;
import ui.detail.contact.presenter.ContactPresenter;

import app.mail.client.core.utils.AvatarHelper;

public class DetailContactActivity extends BaseActivity implements AccountSelectCallback {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.imv_thumbnail)
    public ImageView imvThumbnail;
    @BindView(R.id.tv_display_name)
    public TextView tvDisplayName;
    @BindView(R.id.tv_address_mail)
    public TextView tvAddressMail;

    /**
     * Holds the contact being shown. It is set only through onAccountSelected and read by onClick
     * for both the search extra and the compose contact.
     */
    public Account account;
    public ContactModel model;
    public ContactPresenter presenter;

    @Override
    public void onAccountSelected(Account account) {
        // Stored before the views are filled, so later clicks act on the same account the screen
        // shows.
        this.account = account;

        // Display Info.
        tvDisplayName.setText(account.getDisplayInfo());

        // Account Avatar.
        AvatarHelper.setLetterAvatar(imvThumbnail,
                account.getDisplayInfo());
        tvAddressMail.setText(account.getAccountEmail());
    }

    /**
     * The annotation lists no ids. The three click sources are the thumbnail, the address text and
     * the search button, and the binding class wires each of them to this method.
     */
    @OnClick() public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                Intent intent = new Intent(DetailContactActivity.this, SearchMailOfAccountActivity.class);
                // SearchMailOfAccountActivity reads this same key back in its onCreate.
                intent.putExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT", account.getAccountEmail());
                startActivity(intent);
                break;
            // Tapping the avatar or the address opens compose with a Contact built from the stored
            // account's email and display info.
            case R.id.imv_thumbnail:
            case R.id.tv_address_mail:
                ComposeMailActivity.startWithContact(this, new Contact(account.getAccountEmail(), account.getDisplayInfo()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new ContactBackClickListener(this));

        // Create presenter.
        model = new ContactModel();
        presenter = new ContactPresenter(model);
        // Must be assigned before the cast below, which reaches this activity through
        // presenter.view rather than directly.
        presenter.view = this;

        // Read the contact from the intent and show it.
        Intent intent = getIntent();
        if (intent != null) {
            String displayName = intent.getStringExtra("display_contacts");
            String email = intent.getStringExtra("email_contacts");
            // The Account is built locally from the extras, not loaded; a missing extra leaves the
            // matching field null.
            Account selectedAccount = new Account();
            selectedAccount.setFullName(displayName);
            selectedAccount.setAccountEmail(email);
            ((AccountSelectCallback) presenter.view).onAccountSelected(selectedAccount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's reference to the destroyed activity.
        presenter.view = null;
    }
}
