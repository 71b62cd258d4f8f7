/*
 * The four filters a mail list can use: all, unread, flagged and with attachments.
 */
package app.mail.ui;

public enum MailFilter {
    ALL, UN_READ, FLAGGED, WITH_ATTACHMENTS;

    MailFilter() {
    }
}
