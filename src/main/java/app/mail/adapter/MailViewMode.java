package app.mail.adapter;

/**
 * Each mode carries a numeric code: 0 for detail, 1 for list.
 */
public enum MailViewMode {
    // email content
    MAIL_DETAIL(0),
    //list mode
    LIST_MAIL(1);

    public int code;

    MailViewMode(int code) {
        this.code = code;
    }
}
