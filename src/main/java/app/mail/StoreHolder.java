/*
 * Lazily creates one shared instance on the first getInstance call. Its AttachmentPathStore stays
 * null until setPathStore is called, so set it before anyone reads it.
 */
package app.mail;

import app.mail.data.AttachmentPathStore;

public class StoreHolder {
    public static StoreHolder instance = null;

    public static StoreHolder getInstance() {
        if (instance == null) {
            instance = new StoreHolder();
        }
        return instance;
    }

    public AttachmentPathStore pathStore;

    public AttachmentPathStore getPathStore() {
        return pathStore;
    }

    public void setPathStore(AttachmentPathStore  pathStore) {
        this.pathStore = pathStore;
    }
}
