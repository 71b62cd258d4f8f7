/*
 * Lets the user pick a contact as a mail recipient and returns the chosen name and address to the
 * caller as result extras. Each resume reloads contacts from EmailDbHelper into two lists: an
 * indexed full list that SideBarView scrolls by letter, and a search list shown in search mode.
 * setSearchMode swaps the toolbar and full list for the search view and search list.
 * filterContacts narrows the search list by substring match on normalized name and email. The
 * letter overlay is a separate window added in onCreate and removed in onDestroy.
 */
package com.garritor.smarttool.fastemail.ui.compose.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.compose.contact.core.view.SideBarView;
import com.garritor.smarttool.fastemail.ui.compose.customview.SearchViewCustom;

import app.email.dao.EmailDbHelper;
import app.mail.client.core.utils.AvatarHelper;
import app.mail.adapter.BaseActivity;
import app.contact.sort.ContactNameComparator;
import app.contact.list.adapter.ContactListAdapter;
import app.contact.list.adapter.IndexedContactAdapter;
import app.contact.pinyin.PinyinComparator;
import app.main.Utils;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseActivity implements SearchViewCustom.SearchTextCallback {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;

    @BindView(R.id.lst_search)
    public ListView searchListView;

    @BindView(R.id.my_search_view)
    public SearchViewCustom mySearchView;

    @BindView(R.id.contactlistView)
    public ListView contactListView;

    @BindView(R.id.ll_empty_view_container)
    public View viewEmpty;
    @BindView(R.id.rlContact)
    public RelativeLayout rlContact;
    /**
     * Tracks the empty view's state so showEmptyView and hideEmptyView only touch the view when
     * the state actually changes.
     */
    public boolean emptyViewShown = false;
    public IndexedContactAdapter contactAdapter;
    public ContactListAdapter searchAdapter;
    /**
     * Full contact list as last loaded; filterContacts always searches this, never the narrowed
     * results.
     */
    public List<Contact> allContacts;
    public List<Contact> searchResults;
    public List<Contact> filteredContacts;
    /**
     * Holds the query after lower-casing and diacritic stripping, not the raw text passed in.
     */
    public String lastQuery;
    public TextView letterOverLay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_contacts));
        contactListView = findViewById(R.id.contactlistView);
        SideBarView sideBarView = findViewById(R.id.letterSideBarView);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because it is attached to the window manager rather than to this
        // activity's layout.
        letterOverLay = (TextView) layoutInflater.inflate(R.layout.selection_overlay_textview, null);
        letterOverLay.setVisibility(View.INVISIBLE);

        // Not focusable and not touchable, so the floating letter never takes input away from the
        // list or the side bar underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(letterOverLay, layoutParams);
        letterOverLay.setVisibility(View.INVISIBLE);

        // No adapter is set until the first load in onResume, so SideBarView fetches its
        // SectionIndexer lazily on the first touch.
        sideBarView.setListView(contactListView);
        sideBarView.setTextView(letterOverLay);

        mySearchView.setSearchTextCallback(this);
        mySearchView.setHint(getString(R.string.hint_search));
        mySearchView.setDismissSuggestionDropdown(true);

        // These lists must exist before onResume, whose load callback clears and refills them
        // rather than replacing them.
        searchResults = new ArrayList<>();
        allContacts = new ArrayList<>();

        // A tap returns the contact's email under "to_address" and its name under
        // "to_address_full_name", with a null or blank name sent as an empty string.
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = (Contact) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("to_address_full_name", !Utils.isNullOrBlank(contact.name) ? contact.name : "");
                bundle.putString("to_address", contact.email);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = (Contact) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("to_address_full_name", !Utils.isNullOrBlank(contact.name) ? contact.name : "");
                bundle.putString("to_address", contact.email);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starts hidden to match emptyViewShown being false.
        viewEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The letter overlay was added to the window manager in onCreate and goes with the screen.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(letterOverLay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action switches to search mode; returning true marks the item as handled.
        if (item.getItemId() == R.id.action_search) {
            setSearchMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the lists and both adapters are rebuilt each time the screen
        // returns to the foreground.
        EmailDbHelper.getInstance().getContacts(new Consumer() {
            @Override
            public void accept(Object result) {
                List<Contact> listContacts = (List<Contact>) result;

                searchResults.clear();
                searchResults.addAll(listContacts);

                allContacts.clear();
                allContacts.addAll(listContacts);

                contactAdapter = new IndexedContactAdapter(ContactActivity.this, allContacts);
                contactListView.setAdapter(contactAdapter);

                searchAdapter = new ContactListAdapter(ContactActivity.this, searchResults);
                searchListView.setAdapter(searchAdapter);
                // Checks the search list, which holds the same contacts as the full list right
                // after a load.
                if (searchResults.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
    }

    /**
     * Calling it twice in a row changes nothing the second time.
     */
    public void showEmptyView() {
        if (emptyViewShown)
            return;
        emptyViewShown = true;
        viewEmpty.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (emptyViewShown == false) {
            return;
        }
        emptyViewShown = false;
        viewEmpty.setVisibility(View.GONE);
    }

    public final void setSearchMode(boolean isSearchMode) {
        // The toolbar becomes INVISIBLE rather than GONE, so it keeps its space while the search
        // view is shown.
        mToolbar.setVisibility(isSearchMode ? View.INVISIBLE : View.VISIBLE);
        mySearchView.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);

        if (isSearchMode) {
            // focus the search input and bring up the soft keyboard
            mySearchView.editText.requestFocus();
            Context context = mySearchView.context;
            View inputView = mySearchView.editText;
            // The keyboard is requested only if the input actually takes focus.
            if (inputView.requestFocus()) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            Context context = mySearchView.context;
            // hideKeyboard needs an Activity, so a search view built with any other context
            // leaves the keyboard as it is.
            if (context instanceof Activity) {
                AvatarHelper.hideKeyboard((Activity) context);
            }
        }
        rlContact.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        searchListView.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        // The empty view follows whichever list is now showing: search results in search mode, all
        // contacts otherwise.
        if (isSearchMode) {
            if (searchResults.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } else {
            if (allContacts.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * Does nothing before the first load has created searchAdapter. Because lastQuery is stored
     * normalized, a repeat is caught only for input that normalization leaves unchanged, for
     * example "ann" but not "Ann".
     */
    public void filterContacts(String query){
        if ((query != null && query.equals(lastQuery)) || searchAdapter == null)
            return;

        // A reused scratch list, emptied on each call before matching.
        if (filteredContacts == null) {
            filteredContacts = new ArrayList<>();
        }
        filteredContacts.clear();

        if (allContacts == null || searchResults == null) {
            return;
        }

        // The query gets the same lower-casing and Utils.stripDiacritics pass as each name and
        // email below, so both sides are compared in one form.
        query = query.toLowerCase();
        query = Utils.stripDiacritics(query);

        for (int i = 0; i < allContacts.size(); i++) {
            String name = allContacts.get(i).getDisplayInfo().toLowerCase();
            name = Utils.stripDiacritics(name);
            String email = allContacts.get(i).email.toLowerCase();
            email = Utils.stripDiacritics(email);
            // String.contains matches anywhere in the text, and an empty query matches every
            // contact.
            if (name.contains(query) || email.contains(query)) {
                filteredContacts.add(allContacts.get(i));
            }
        }
        searchResults.clear();
        searchResults.addAll(filteredContacts);

        // The matches are sorted by ContactNameComparator, then copied into the adapter's own
        // list, which is sorted again with PinyinComparator before the list is redrawn.
        Collections.sort(searchResults, new ContactNameComparator(this));

        // refresh the search adapter with the new results
        searchAdapter.contacts.clear();
        if (searchResults != null) {
            searchAdapter.contacts.addAll(searchResults);
        }
        Collections.sort(searchAdapter.contacts, new PinyinComparator());
        searchAdapter.notifyDataSetChanged();
        lastQuery = query;

        // An empty result shows the empty view.
        if (searchResults.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }
}
