/*
 * Supplies contact suggestions to an autocomplete field: the filter matches typed text against a
 * precomputed key for each contact, and getView shows the matches with a letter avatar.
 * allContacts and searchKeys are built once in the constructor and share indexes, so
 * searchKeys.get(i) belongs to allContacts.get(i), and they must change together. performFiltering
 * builds matchedContacts on Filter's worker thread, and publishResults replaces the adapter's
 * items with it. A chosen suggestion is turned into the contact's email by convertResultToString.
 */
package app.contact.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;

import app.mail.client.core.utils.AvatarHelper;
import app.main.Utils;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends ArrayAdapter<Contact> {

   /**
    * allContacts stays the full list, and matchedContacts holds the latest filter result. Both are
    * new ArrayLists, so later changes to the given list do not affect them.
    */
   public List<Contact> allContacts, matchedContacts;
   public boolean smallLayout;
   /**
    * While this is true, filtering returns an empty result, so publishResults clears every
    * suggestion.
    */
   public boolean filterLocked = false;
   public ArrayList<SearchKey> searchKeys;

   public SuggestAdapter(Context context, List<Contact> contacts) {

      super(context, android.R.layout.simple_list_item_1, contacts);
      allContacts = new ArrayList<>(contacts);
      matchedContacts = new ArrayList<>(contacts);

      searchKeys = new ArrayList<>();
      for (Contact aContact : allContacts) {
         // Only the name goes into the key, because SearchKey does not store the email argument,
         // so matching is on display info alone.
         SearchKey sk = new SearchKey(aContact.getDisplayInfo(), aContact.email);
         searchKeys.add(sk);
      }
      smallLayout = false;

   }

   /**
    * Holds the display info with diacritics stripped, in lower case as the typed text is, which is
    * the text the filter searches.
    */
   public class SearchKey {
      public String key;

      public SearchKey(String name, String email) {
         String name_no_diac = Utils.stripDiacritics(name);

         key = name_no_diac.toLowerCase();
      }
   }

   @Override
   public Filter getFilter() {
      return suggestFilter;
   }

   public Filter suggestFilter = new Filter() {

      @Override
      public CharSequence convertResultToString(Object resultValue) {
         Contact obj = (Contact) resultValue;
         return obj.email;
      }

      @Override
      public FilterResults performFiltering(CharSequence constraint) {

         // A null constraint or a locked filter returns an empty FilterResults with count 0.
         if (constraint == null || filterLocked) return new FilterResults();

         // Each run fills and hands out a new list, so publishResults never copies a list that a
         // later run is changing.
         matchedContacts = new ArrayList<>();
         // The typed text is lower-cased and stripped of diacritics in the same way as the keys,
         // so typing "JOSE" matches the key "jose" built from "José".
         String constraint_no_diac = Utils.stripDiacritics(constraint.toString().toLowerCase());

         for (int i = 0; i < searchKeys.size(); i++) {
            SearchKey sk = searchKeys.get(i);
            // Matches a substring anywhere in the key: "an" matches both "anna" and "joan".
            if (
                    (sk.key.contains(constraint_no_diac))
                            ||
                            (sk.key.contains(constraint_no_diac))
                    ) {
               matchedContacts.add(allContacts.get(i));
            }
         }

         FilterResults filterResults = new FilterResults();
         filterResults.values = matchedContacts;
         filterResults.count = matchedContacts.size();

         return filterResults;
      }

      @Override
      public void publishResults(CharSequence constraint, FilterResults results) {
         clear();
         // The items are cleared first, so an empty or null result leaves no suggestions.
         if (results != null && results.count > 0) {
            addAll((ArrayList<Contact>) results.values);
         }
         notifyDataSetChanged();
      }
   };

   @Override
   public View getView(int pos, View cView, ViewGroup parent) {

      Contact currContact = getItem(pos);

      if (cView == null) {
         LayoutInflater vi = LayoutInflater.from(getContext());
         // The layout is chosen only when a row is inflated, so changing smallLayout does not
         // affect rows that already exist and are recycled.
         int layout = smallLayout ?
                 R.layout.item_suggess_account_small :
                 R.layout.item_suggess_account;

         cView = vi.inflate(layout, parent, false);
      }

      TextView viewName, viewContact;

      viewName = cView.findViewById(R.id.tv_name);
      viewContact = cView.findViewById(R.id.tv_address_mail);

      AvatarHelper.applyTextStyle(viewName, viewContact);
      ImageView imgv = cView.findViewById(R.id.imv_avatar_letter);
      viewName.setText(currContact.getDisplayInfo());
      viewContact.setText(currContact.email);
      AvatarHelper.setLetterAvatar(imgv, currContact.getDisplayInfo());

      return cView;
   }

   
}
