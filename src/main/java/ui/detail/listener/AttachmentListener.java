package ui.detail.listener;

/**
 * Listener handed to an attachment download task; the task reaches the detail screen through it.
 */
public interface AttachmentListener {
}
