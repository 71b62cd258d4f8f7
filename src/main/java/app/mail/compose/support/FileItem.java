/*
 * Copies a file's name, absolute path, type, modification time and size into plain fields, and
 * orders items by name ignoring case.
 */
package app.mail.compose.support;

import java.io.File;

public class FileItem implements Comparable {

    public int childCount;
    public boolean selected;
    public String name;
    public String path;
    public boolean directory;
    public long modifiedTime;
    public long size;

    public FileItem(File file) {
        childCount = 0;
        if (file != null) {
            this.name = file.getName();
            this.path = file.getAbsolutePath();
            this.directory = file.isDirectory();
            this.modifiedTime = file.lastModified();
            this.size = file.length();
            if (file.isDirectory()) {
                // Counts only children that are readable and not hidden; if listFiles returns
                // null, as for an unreadable folder, the count stays 0.
                int count = 0;
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.canRead() && !child.isHidden()) {
                            count++;
                        }
                    }
                }
                this.childCount = count;
            }
        }
    }

    @Override
    public int compareTo(Object another) {
        FileItem fileItem = (FileItem) another;
        // Compares lower-cased names, so "b.txt" sorts after "A.txt"; an item built from a null
        // file has no name and throws here.
        if (this.name != null) {
            return this.name.toLowerCase().compareTo(fileItem.name.toLowerCase());
        }
        throw new IllegalArgumentException();
    }
}
