package app.mail.compose.support;

/**
 * Marker type. StorageBrowser casts any listener to FilesMangerActivity.
 */
public interface StorageListener {
}
