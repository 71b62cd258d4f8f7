/*
 * Holder for the two lists a page of mails is checked against. Both lists start empty, and each
 * setter replaces its list whole rather than adding to it.
 */
package com.garritor.smarttool.fastemail.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What a fetched page is filtered against: the blocked senders and the ids deleted locally.
 */
public class FilterListEmail {
    public List<BlackContact> blackContacts = new ArrayList<>();
    public List<String> deletedId = new ArrayList<>();

    public void setBlackContacts(List<BlackContact> blackContacts) {
        this.blackContacts = blackContacts;
    }

    public void setDeletedId(List<String> deletedId) {
        this.deletedId = deletedId;
    }
}
