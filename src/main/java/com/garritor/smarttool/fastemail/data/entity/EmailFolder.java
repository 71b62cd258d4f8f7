/*
 * Plain holder for one folder: its display and parent names, server name, attribute strings and
 * type code. The six-argument constructor sets every field, and the empty one leaves them at their
 * defaults.
 */
package com.garritor.smarttool.fastemail.data.entity;

import javax.mail.URLName;

/**
 * A mail folder of an account. folderType: 1 inbox, 2 sent, 3 spam, 4 drafts, 5 trash, 6 outbox,
 * 7 snoozed, 8 other. apiName is the server's full name (or the local name for 6 and 7).
 * urlName is transient: it is kept out of the JSON and Paper copies of the folder list.
 */
public class EmailFolder {
    public String displayName;
    public String parentName;
    public String apiName;
    public String[] attrs;
    /**
     * A folder list read back from JSON or Paper has this field null, so code using a stored list
     * must expect that.
     */
    public transient URLName urlName;
    public int folderType;

    public EmailFolder() {
    }

    public EmailFolder(String displayName, String parentName, String apiName, String[] attrs,
                       URLName urlName, int folderType) {
        this.displayName = displayName;
        this.parentName = parentName;
        this.apiName = apiName;
        this.attrs = attrs;
        this.urlName = urlName;
        this.folderType = folderType;
    }
}
