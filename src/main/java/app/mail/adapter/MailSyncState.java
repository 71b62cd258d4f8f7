/*
 * Mutable holder pairing a public long timestamp with a dirty flag.
 */
package app.mail.adapter;

public class MailSyncState {
    public long timestamp;
    public boolean dirty;
}
