/*
 * Address entity that can travel in a Parcel between Android components and through Java
 * serialisation. It is also stored as a table row and inside Email's JSON address lists.
 */
package com.garritor.smarttool.fastemail.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A mail address with an optional display name. Row of the Contact table, keyed by email.
 */
public class Contact implements Parcelable, Serializable {
    public String email;
    public String name;

    public Contact() {
    }

    public Contact(String email) {
        this.email = email;
    }

    public Contact(String email, String name) {
        this.email = email;
        this.name = name;
    }

    /**
     * The name when there is one, else the address.
     */
    public String getDisplayInfo() {
        // A null name and an empty one both fall back to the address, which may itself be null.
        return TextUtils.isEmpty(name) ? email : name;
    }

    @Override
    public String toString() {
        // Only the address; the display name is left out.
        return email;
    }

    protected Contact(Parcel in) {
        // Read order must match writeToParcel: email, then name.
        email = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild contacts from a Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
