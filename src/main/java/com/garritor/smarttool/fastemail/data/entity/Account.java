/*
 * Account entity with public fields, plus getters and setters for the storage layer and helpers
 * that resolve its server provider and folders. getProvider prefers a match on the address's
 * domain over a match on the account type. getFolderNeed prefers the stored folder list over a new
 * folder whose name comes from AccountManager. The inbox folder name is what UnsnoozeUndoCallback
 * passes to undoMove.
 */
package com.garritor.smarttool.fastemail.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.garritor.smarttool.fastemail.R;

import app.email.dao.AccountManager;
import app.email.dao.EmailProvidersLoader;
import app.main.Utils;

import java.util.ArrayList;

/**
 * A signed-in mail account, keyed by accountEmail. accountType: 1 Google, 2 Outlook family,
 * 3 Yandex, 4 other (manual server settings). listAnotherFolder holds every folder of the
 * account and is stored as JSON.
 */
public class Account {
    public String accountEmail;
    public int accountType;
    public long signedInTime;
    public String fullName;
    public String firstName;
    public String lastName;
    public String thumbnailUrl;
    /**
     * FirstSignInCallback sets the password the user entered here, on a temporary account, before
     * a manual sign-in retry.
     */
    public String password;
    public String signature;
    public String folderNameInbox;
    public String folderNameSent;
    public String folderNameDraft;
    public String folderNameSpam;
    public String folderNameTrash;
    public ArrayList<EmailFolder> listAnotherFolder;

    /**
     * Left empty for code that fills the fields one by one, as FirstSignInCallback does with the
     * setters.
     */
    public Account() {
    }

    public Account(String accountEmail, int accountType) {
        this.accountEmail = accountEmail;
        this.accountType = accountType;
    }

    /**
     * The default signature, the same text AccountManager.getCurrentSignature falls back to.
     */
    public static String getSignatureDefault(Context context) {
        // The middle part is a fixed string rather than a resource, so only the first and last
        // parts follow the locale.
        return Utils.joinWithSpace(context.getString(R.string.msg_sent_from_email_client_app_0),
                "eMail Online",
                context.getString(R.string.msg_sent_from_email_client_app_2));
    }

    /**
     * The full name when there is one, else the address.
     */
    public String getDisplayInfo() {
        // A null fullName and an empty one both fall back to the address.
        return TextUtils.isEmpty(fullName) ? accountEmail : fullName;
    }

    /**
     * The server settings of the provider serving this address's domain, else of this account's
     * provider type; null when there is neither.
     */
    public EmailProvidersWrapper.Provider getProvider() {
        // The loader is created on first use and then shared through its static instance field.
        if (EmailProvidersLoader.instance == null) {
            EmailProvidersLoader.instance = new EmailProvidersLoader();
        }
        String domain = accountEmail == null ? "" : accountEmail.substring(accountEmail.indexOf('@') + 1).toLowerCase();
        for (EmailProvidersWrapper.Provider provider : EmailProvidersLoader.instance.providers) {
            if (provider.domains != null && provider.domains.contains(domain)) {
                return provider;
            }
        }
        // Second pass, reached only when no provider lists the domain: the first provider whose
        // type equals accountType wins, so list order decides among several.
        for (EmailProvidersWrapper.Provider provider : EmailProvidersLoader.instance.providers) {
            if (provider.type == accountType) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The folder of the given type from listAnotherFolder. Without one, a folder carrying the
     * stored name for that type ("outbox" / "snoozed" for the local folders 6 and 7).
     */
    public EmailFolder getFolderNeed(int folderType) {
        // A null folder list goes straight to the fallback.
        if (listAnotherFolder != null) {
            for (EmailFolder folder : listAnotherFolder) {
                // The first match in list order is returned; later folders of the same type are
                // never reached.
                if (folder.folderType == folderType) {
                    return folder;
                }
            }
        }
        // Only types 6 and 7 get a default name; for every other type AccountManager.getFolderName
        // receives null as the default.
        String defName = folderType == 6 ? "outbox" : (folderType == 7 ? "snoozed" : null);
        // The fallback folder is new on each call and is not added to listAnotherFolder; every
        // constructor argument other than the name and the type is null.
        return new EmailFolder(null, null, AccountManager.getFolderName(this, folderType, defName),
                null, null, folderType);
    }

    /**
     * The local outbox folder's name.
     */
    public String getFolderNameOutbox() {
        // Goes through getFolderNeed, so there is always a folder to read apiName from.
        return getFolderNeed(6).apiName;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFolderNameInbox() {
        return folderNameInbox;
    }

    public void setFolderNameInbox(String folderNameInbox) {
        this.folderNameInbox = folderNameInbox;
    }

    public String getFolderNameSent() {
        return folderNameSent;
    }

    public void setFolderNameSent(String folderNameSent) {
        this.folderNameSent = folderNameSent;
    }

    public String getFolderNameDraft() {
        return folderNameDraft;
    }

    public void setFolderNameDraft(String folderNameDraft) {
        this.folderNameDraft = folderNameDraft;
    }

    public String getFolderNameSpam() {
        return folderNameSpam;
    }

    public void setFolderNameSpam(String folderNameSpam) {
        this.folderNameSpam = folderNameSpam;
    }

    public String getFolderNameTrash() {
        return folderNameTrash;
    }

    public void setFolderNameTrash(String folderNameTrash) {
        this.folderNameTrash = folderNameTrash;
    }
}
