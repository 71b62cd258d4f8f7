package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.Comparator;

/**
 * Sorts descending by dateLong. Equal dates return 0, and no subtraction means no overflow.
 */
public class EmailSortComparator implements Comparator<Email> {

    public EmailSortComparator(JavaMailApi javaMailApi) {
    }

    @Override
    public int compare(Email email, Email email2) {
        long dateLong = email.dateLong;
        long dateLong2 = email2.dateLong;
        if (dateLong > dateLong2) {
            return -1;
        }
        return dateLong < dateLong2 ? 1 : 0;
    }
}
