/*
 * Mail entity shared by lists, storage and Parcel transfer. Its folder predicates map folderName
 * to a type through AccountManager for the current account, so the same object can give different
 * answers after the current account changes. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.garritor.smarttool.fastemail.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.email.dao.AccountManager;

import java.util.ArrayList;

/**
 * A mail as stored in the Email table, keyed by (emailId, folderName). emailId is the
 * Message-ID; emailServerId is the server copy's id for drafts. The address and attachment lists
 * are stored as JSON text.
 */
public class Email implements Parcelable {
    public String emailId;
    public boolean isUnRead;
    public boolean isFlagged;
    public boolean isContainAttachment;
    public long dateLong;
    public String snippet;
    public String subject;
    public String accountEmail;
    public String body;
    public String date;
    public String fromAddress;
    public String fromName;
    /**
     * 0 means not snoozed; UnsnoozeUndoCallback resets it to 0, while SnoozeUndoCallback stores
     * the snooze time in the shared map rather than here.
     */
    public long snoozedTime;
    public String folderName;
    public int type;
    public ArrayList<Contact> toAddress;
    public ArrayList<Contact> ccAddress;
    public ArrayList<Contact> bccAddress;
    public ArrayList<EmailAttachmentFile> attachFiles;
    public ArrayList<EmailAttachmentFile> inlineFiles;
    public String emailServerId;
    public int syncWithServerState;
    /** List selection state only; not stored. */
    public boolean isSelected;

    public Email() {
    }

    public Email(String emailId) {
        this.emailId = emailId;
    }

    /**
     * A copy of every field; the lists are new lists holding the same items.
     */
    public Email(Email other) {
        // Shallow for list items: Contact and EmailAttachmentFile objects are shared, so editing a
        // contact in the copy changes the original, while adding or removing list entries does
        // not.
        emailId = other.emailId;
        isUnRead = other.isUnRead;
        isFlagged = other.isFlagged;
        isContainAttachment = other.isContainAttachment;
        dateLong = other.dateLong;
        snippet = other.snippet;
        subject = other.subject;
        accountEmail = other.accountEmail;
        body = other.body;
        date = other.date;
        fromAddress = other.fromAddress;
        fromName = other.fromName;
        snoozedTime = other.snoozedTime;
        folderName = other.folderName;
        type = other.type;
        // A null list stays null instead of becoming an empty list.
        toAddress = other.toAddress == null ? null : new ArrayList<>(other.toAddress);
        ccAddress = other.ccAddress == null ? null : new ArrayList<>(other.ccAddress);
        bccAddress = other.bccAddress == null ? null : new ArrayList<>(other.bccAddress);
        attachFiles = other.attachFiles == null ? null : new ArrayList<>(other.attachFiles);
        inlineFiles = other.inlineFiles == null ? null : new ArrayList<>(other.inlineFiles);
        emailServerId = other.emailServerId;
        syncWithServerState = other.syncWithServerState;
        // isSelected is copied too, so a copy of a selected row starts out selected.
        isSelected = other.isSelected;
    }

    /**
     * The type of this mail's folder for the current account (see AccountManager.getFolderType).
     */
    public int getFolderType() {
        // The result depends on AccountManager's view of the current account, not on this mail's
        // accountEmail.
        return AccountManager.getFolderType(folderName);
    }

    public boolean isInbox() {
        // Type numbers: 1 inbox, 2 sent, 3 spam, 6 outbox, 7 snoozed. The last two match
        // Account.getFolderNeed's local folders, and each predicate calls getFolderType again.
        return getFolderType() == 1;
    }

    public boolean isSent() {
        return getFolderType() == 2;
    }

    public boolean isSpam() {
        return getFolderType() == 3;
    }

    public boolean isOutbox() {
        return getFolderType() == 6;
    }

    public boolean isSnoozed() {
        return getFolderType() == 7;
    }

    /**
     * How many addresses the mail went to (To and Cc).
     */
    public int numberOfReceiveMails() {
        // Bcc is not counted: two To and one Cc give 3 whatever the Bcc holds, and a null list
        // counts as 0.
        return (toAddress == null ? 0 : toAddress.size()) + (ccAddress == null ? 0 : ccAddress.size());
    }

    protected Email(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so a new field has to be
        // added at the same place in both.
        emailId = in.readString();
        isUnRead = in.readByte() != 0;
        isFlagged = in.readByte() != 0;
        isContainAttachment = in.readByte() != 0;
        dateLong = in.readLong();
        snippet = in.readString();
        subject = in.readString();
        accountEmail = in.readString();
        body = in.readString();
        date = in.readString();
        fromAddress = in.readString();
        fromName = in.readString();
        snoozedTime = in.readLong();
        folderName = in.readString();
        type = in.readInt();
        // createTypedArrayList returns null for a list that was written as null, so null lists
        // survive the round trip.
        toAddress = in.createTypedArrayList(Contact.CREATOR);
        ccAddress = in.createTypedArrayList(Contact.CREATOR);
        bccAddress = in.createTypedArrayList(Contact.CREATOR);
        attachFiles = in.createTypedArrayList(EmailAttachmentFile.CREATOR);
        inlineFiles = in.createTypedArrayList(EmailAttachmentFile.CREATOR);
        emailServerId = in.readString();
        syncWithServerState = in.readInt();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeByte((byte) (isUnRead ? 1 : 0));
        dest.writeByte((byte) (isFlagged ? 1 : 0));
        dest.writeByte((byte) (isContainAttachment ? 1 : 0));
        dest.writeLong(dateLong);
        dest.writeString(snippet);
        dest.writeString(subject);
        dest.writeString(accountEmail);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(fromAddress);
        dest.writeString(fromName);
        dest.writeLong(snoozedTime);
        dest.writeString(folderName);
        dest.writeInt(type);
        dest.writeTypedList(toAddress);
        dest.writeTypedList(ccAddress);
        dest.writeTypedList(bccAddress);
        dest.writeTypedList(attachFiles);
        dest.writeTypedList(inlineFiles);
        dest.writeString(emailServerId);
        dest.writeInt(syncWithServerState);
        // isSelected travels in the Parcel even though it is not kept in storage.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
