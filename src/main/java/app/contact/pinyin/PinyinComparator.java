/*
 * Orders contacts by the upper-cased MailUtils.toPinyin form of their display info, so letter case
 * does not change the order; both arguments must be Contact objects.
 */
package app.contact.pinyin;

import com.garritor.smarttool.fastemail.data.entity.Contact;

import app.mail.util.MailUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Contact c1 = (Contact) o1;
        Contact c2 = (Contact) o2;
        String key1 = c1.getDisplayInfo();
        String key2 = c2.getDisplayInfo();
        return MailUtils.toPinyin(key1).toUpperCase().compareTo(MailUtils.toPinyin(key2).toUpperCase());
    }

}
