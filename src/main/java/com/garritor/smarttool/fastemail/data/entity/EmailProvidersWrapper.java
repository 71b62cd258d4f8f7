/*
 * Data holder the provider JSON is mapped onto by field name. The wrapper holds the list, and each
 * Provider carries one provider's type, domains, and IMAP and SMTP host and port.
 */
package com.garritor.smarttool.fastemail.data.entity;

import java.util.List;

/**
 * The provider list as read from JSON: {"providers":[{type, name, domains, imapHostName,
 * imapPort, smtpHostName, smtpPort}, ...]}. type matches Account.accountType; domains are the
 * mail domains the provider serves.
 */
public class EmailProvidersWrapper {
    public List<Provider> providers;

    public List<Provider> getProviders() {
        return providers;
    }

    /**
     * Server settings of one provider.
     */
    public static class Provider {
        public int type;
        public String name;
        public List<String> domains;
        public String imapHostName;
        /**
         * Read straight from the field, since only the two hosts and the SMTP port have getters.
         */
        public int imapPort;
        public String smtpHostName;
        public int smtpPort;

        public String getImapHostName() {
            return imapHostName;
        }

        public String getSMTPHostName() {
            return smtpHostName;
        }

        public int getSMTPPort() {
            return smtpPort;
        }
    }
}
