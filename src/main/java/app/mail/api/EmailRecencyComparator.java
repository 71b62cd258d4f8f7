package app.mail.api;

import com.garritor.smarttool.fastemail.data.entity.Email;

import java.util.Comparator;

/**
 * Larger dateLong sorts first. Explicit comparison keeps huge gaps from overflowing the result.
 */
public class EmailRecencyComparator implements Comparator<Email> {

    public EmailRecencyComparator(JavaMailApi javaMailApi) {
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
