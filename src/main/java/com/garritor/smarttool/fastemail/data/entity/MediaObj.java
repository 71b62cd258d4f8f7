/*
 * Describes one media file in the picker: its path, name, size, date, thumbnail and selection
 * mark. It is Serializable so a picked list can travel in an Intent extra, and compareTo sorts a
 * list by date.
 */
package com.garritor.smarttool.fastemail.data.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A picture or video on the device (typeFile 0 image, 1 video) offered as an attachment.
 */
public class MediaObj implements Comparable<MediaObj>, Serializable {
    public int typeFile;
    public String path;
    public String name;
    public long size;
    public long date;
    /**
     * Transient, so a serialized copy, such as one passed through an Intent, arrives without a
     * thumbnail.
     */
    public transient Bitmap thumbnail;
    public boolean selected;

    public int getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    /**
     * Newest first (date_added descending).
     */
    @Override
    public int compareTo(MediaObj other) {
        // The arguments are swapped to get descending order: with this.date 100 and other.date
        // 200, Long.compare(200, 100) is positive, so this item sorts after the newer one.
        return Long.compare(other.date, date);
    }
}
