package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.Comparator;

/**
 * Descending by dateLong, and equal dates return 0, so stable sorts keep their order.
 */
public class EmailDateOrderComparator implements Comparator<Email> {

    public EmailDateOrderComparator(JavaMailApi javaMailApi) {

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
