/*
 * Storage row for a blocked sender; dateLong is supplied by the caller, and only the
 * three-argument constructor derives the key.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * A blocked sender of one account. primaryKey joins the account and the blocked address, so each
 * account keeps its own list.
 */
public class BlackContact {
    public String primaryKey;
    public String blackEmail;
    public String accountEmail;
    public long dateLong;

    public BlackContact() {
    }

    public BlackContact(String blackEmail, String accountEmail, long dateLong) {
        this.blackEmail = blackEmail;
        this.accountEmail = accountEmail;
        this.dateLong = dateLong;
        // Account first, then an underscore: account "A" blocking "B" gives "A_B". The no-argument
        // constructor leaves primaryKey null.
        this.primaryKey = accountEmail + "_" + blackEmail;
    }
}
