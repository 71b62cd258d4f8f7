/*
 * Attachment entity that crosses components as a Parcel and is serialised inside Email's lists.
 * Its downloaded path lives outside the object, in the AttachmentPathStore that BaseApplication
 * installs in StoreHolder at start. Reads and writes of that path therefore go through the
 * singleton and need the store set first.
 */
package com.garritor.smarttool.fastemail.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.mail.StoreHolder;

import java.io.Serializable;

/**
 * An attachment or inline part of a mail. id is the Content-ID (or message id + "_" + file name);
 * path is a local file picked for sending. The downloaded path is kept in the shared
 * AttachmentPathStore under id, not in this object.
 */
public class EmailAttachmentFile implements Parcelable, Serializable {
    public String name;
    public String id;
    public String path;
    public long size;

    public EmailAttachmentFile() {
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /**
     * The path this attachment was downloaded to, or "" when there is none.
     */
    public String getPathDownloaded() {
        // Looked up by id, so two attachments with the same id share one downloaded path.
        return StoreHolder.getInstance().pathStore.getPath(id);
    }

    public void setPathDownloaded(String pathDownloaded) {
        // Writes straight to the shared store without changing this object, so parcelled or
        // serialised copies with the same id see the new path.
        StoreHolder.getInstance().pathStore.savePath(id, pathDownloaded);
    }

    protected EmailAttachmentFile(Parcel in) {
        // Read order name, id, path, size must match writeToParcel.
        name = in.readString();
        id = in.readString();
        path = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmailAttachmentFile> CREATOR = new Creator<EmailAttachmentFile>() {
        @Override
        public EmailAttachmentFile createFromParcel(Parcel in) {
            return new EmailAttachmentFile(in);
        }

        @Override
        public EmailAttachmentFile[] newArray(int size) {
            return new EmailAttachmentFile[size];
        }
    };
}
