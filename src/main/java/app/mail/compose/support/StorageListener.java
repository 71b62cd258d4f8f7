package app.mail.compose.support;

import java.util.ArrayList;

/**
 * Shows the entries StorageBrowser lists. StorageBrowser casts any listener to FilesManagerActivity.
 */
public interface StorageListener {
    void showFolder(ArrayList<FileItem> items, String path);
}
