/*
 * Constant array of lower-case mail domains, so an address's domain must be lower-cased before it
 * is compared against them.
 */
package app.mail.smart.core.util;

/**
 * Domains of the big free mail providers that are not Outlook accounts. The Outlook-family
 * sign-in rejects them.
 */
public class CommonDomains {

    public static final String[] domains = {
            "gmail.com", "googlemail.com", "yahoo.com", "ymail.com", "yandex.com", "yandex.ru",
            "icloud.com", "me.com", "aol.com", "mail.ru", "gmx.com", "zoho.com"
    };
}
