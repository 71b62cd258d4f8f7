/*
 * Orders contacts by display info, ignoring case and without pinyin conversion. The
 * ContactActivity passed to the constructor is neither stored nor used.
 */
package app.contact.sort;

import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    public ContactNameComparator(ContactActivity mContactActivity) {
    }

    public int compare(Object arg0, Object arg1) {
        Contact user0 = (Contact) arg0;
        Contact user1 = (Contact) arg1;
        return user0.getDisplayInfo().compareToIgnoreCase(user1.getDisplayInfo());
    }
}
