/*
 * A single constant holding the fallback provider list as JSON text, in the shape
 * EmailProvidersWrapper reads: four entries, each with a type, a name, its mail domains and an
 * IMAP and SMTP host and port.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * Built-in provider list (EmailProvidersWrapper JSON), used when the bundled asset cannot be read.
 * Type 2 sends with STARTTLS on 587, the others with SSL on 465. Type 0 entries are found by
 * domain only.
 */
public class EmailServiceProviders {
    /**
     * An edit must keep this valid JSON and keep the key names, which are matched to the fields of
     * EmailProvidersWrapper and its Provider.
     */
    public static String providers = "{\"providers\":["
            + "{\"type\":1,\"name\":\"Google\",\"domains\":[\"gmail.com\"],\"imapHostName\":\"imap.gmail.com\",\"imapPort\":993,"
            + "\"smtpHostName\":\"smtp.gmail.com\",\"smtpPort\":465},"
            + "{\"type\":2,\"name\":\"Outlook\",\"domains\":[\"outlook.com\",\"hotmail.com\"],\"imapHostName\":\"outlook.office365.com\",\"imapPort\":993,"
            + "\"smtpHostName\":\"smtp.office365.com\",\"smtpPort\":587},"
            + "{\"type\":3,\"name\":\"Yandex\",\"domains\":[\"yandex.com\"],\"imapHostName\":\"imap.yandex.com\",\"imapPort\":993,"
            + "\"smtpHostName\":\"smtp.yandex.com\",\"smtpPort\":465},"
            + "{\"type\":0,\"name\":\"Yahoo\",\"domains\":[\"yahoo.com\"],\"imapHostName\":\"imap.mail.yahoo.com\",\"imapPort\":993,"
            + "\"smtpHostName\":\"smtp.mail.yahoo.com\",\"smtpPort\":465}"
            + "]}";
}
