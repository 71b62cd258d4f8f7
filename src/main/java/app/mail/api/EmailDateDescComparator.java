/*
 * Sorts emails by dateLong in descending order, so larger timestamps come first.
 */
package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.Comparator;

public class EmailDateDescComparator implements Comparator<Email> {

    public EmailDateDescComparator(JavaMailApi javaMailApi) {
    }

    @Override
    public int compare(Email email, Email email2) {
        long dateLong = email.dateLong;
        long dateLong2 = email2.dateLong;
        if (dateLong > dateLong2) {
            return -1;
        }
        // For example, dates 200 and 100 give -1 and put the first email earlier; equal dates give
        // 0.
        return dateLong < dateLong2 ? 1 : 0;
    }
}
