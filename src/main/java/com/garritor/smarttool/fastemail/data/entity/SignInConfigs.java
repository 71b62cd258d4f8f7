/*
 * Plain holder of one domain's IMAP and SMTP settings. The seven-argument constructor sets every
 * field in the order given, and the empty one leaves them all null.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * Manual server settings for a mail domain. Ports and flags are kept as text ("1" = on).
 */
public class SignInConfigs {
    public String mail_domain;
    public String imap_host;
    /**
     * Kept as a String, so the port has to be parsed before use.
     */
    public String imap_port;
    public String imap_ssl;
    public String smtp_host;
    public String smtp_port;
    public String smtp_start_tls;

    public SignInConfigs() {
    }

    public SignInConfigs(String mail_domain, String imap_host, String imap_port, String imap_ssl,
                         String smtp_host, String smtp_port, String smtp_start_tls) {
        this.mail_domain = mail_domain;
        this.imap_host = imap_host;
        this.imap_port = imap_port;
        this.imap_ssl = imap_ssl;
        this.smtp_host = smtp_host;
        this.smtp_port = smtp_port;
        this.smtp_start_tls = smtp_start_tls;
    }
}
