/*
 * Runs in the background to find the message whose Message-ID matches searchTerm in the named IMAP
 * folder. It writes each requested attachment to the attachment directory and records the
 * downloaded path. The folder is reused from the repository's folderCache when it is open;
 * otherwise it is opened read-write and cached there. listener.loadData runs before the work and
 * listener.onDataLoaded receives the list afterwards. Failure, cancellation and no match all
 * return the list, and only attachments already saved carry a path.
 */
package app.mail.api;

import android.os.AsyncTask;
import android.util.Log;

import ui.detail.listener.AbstractDetailTask;
import app.main.Utils;

import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.search.MessageIDTerm;
import javax.mail.Multipart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Downloads the given attachments of the first message found by the search term.
 */
public class DownloadAttachmentTask extends AsyncTask<Void, Integer, List<EmailAttachmentFile>> {
    public final JavaMailApi repository;
    public final List<EmailAttachmentFile> attachments;
    public final String folderName;
    public final String searchTerm;
    public final AbstractDetailTask listener;

    public DownloadAttachmentTask(JavaMailApi javaMailApi, List<EmailAttachmentFile> attachments, String folderName, String searchTerm, AbstractDetailTask listener) {
        this.repository = javaMailApi;
        this.attachments = attachments;
        this.folderName = folderName;
        this.searchTerm = searchTerm;
        this.listener = listener;
    }

    @Override
    public List<EmailAttachmentFile> doInBackground(Void... voids) {
        try {
            Log.d("SamQ", "Start download file");
            // Without a connected store nothing is fetched, and the list returns with no paths
            // set.
            if (this.repository.imapStore == null || !this.repository.imapStore.isConnected()) {
                return this.attachments;
            }
            String name = this.folderName;
            IMAPFolder folder;
            // A cached folder is reused only while it is still open; a closed or absent one is
            // reopened and replaces the cache entry.
            if (this.repository.folderCache.get(name) != null && this.repository.folderCache.get(name).isOpen()) {
                folder = this.repository.folderCache.get(name);
            } else {
                folder = (IMAPFolder) this.repository.imapStore.getFolder(name);
                folder.open(Folder.READ_WRITE);
                this.repository.folderCache.put(name, folder);
            }
            FetchProfile fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            if (folder.getMessageCount() > 0) {
                Log.d("SamQ", "Start search file");
                // The search matches on the Message-ID header, so searchTerm must be a message id;
                // only the first hit is used.
                Message[] messages = folder.search(new MessageIDTerm(this.searchTerm));
                Log.d("SamQ", "Start search done ----");
                if (messages != null && messages.length > 0) {
                    folder.fetch(messages, fetchProfile);
                    IMAPMessage message = (IMAPMessage) messages[0];
                    // Only multipart content is searched for attachments; any other content type
                    // returns the list unchanged.
                    if (message.getContentType().contains("multipart")) {
                        Multipart content = (Multipart) message.getContent();
                        int partCount = content.getCount();
                        // Every requested attachment is checked against every part. A part matches
                        // when its disposition is attachment and its name from
                        // Utils.decodeMimeWords equals the attachment name, ignoring case. If two
                        // parts match one name, the later part overwrites the file.
                        for (EmailAttachmentFile attachment : this.attachments) {
                            for (int i = 0; i < partCount; i++) {
                                MimeBodyPart part = (MimeBodyPart) content.getBodyPart(i);
                                if ("attachment".equalsIgnoreCase(part.getDisposition()) && Utils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(attachment.getName())) {
                                    Log.d("SamQ", "Start getInputStream file");
                                    InputStream inputStream = part.getInputStream();
                                    Log.d("SamQ", "InputStream file size : " + inputStream.available());
                                    // The same path expression is rebuilt for setPathDownloaded,
                                    // so both places must build it identically.
                                    File file = new File(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileOutputStream outputStream = new FileOutputStream(file);
                                    try {
                                        // The buffer is sized to the bytes available without
                                        // blocking, and falls back to 8192 when that is 0.
                                        byte[] buffer = new byte[inputStream.available() > 0 ? inputStream.available() : 8192];
                                        long total = 0;
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read == -1) {
                                                outputStream.flush();
                                                outputStream.close();
                                                // The path is recorded only at end of stream, so a
                                                // partly written file never gets a path.
                                                attachment.setPathDownloaded(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                                Log.d("SamQ", "Download file success");
                                                break;
                                            }
                                            // Cancellation is checked once per read. The partial
                                            // file is deleted and this attachment is left without
                                            // a path.
                                            if (isCancelled()) {
                                                file.delete();
                                                outputStream.close();
                                                return this.attachments;
                                            }
                                            total += read;
                                            Log.d("SamQ", "Downloaded file total : " + total);
                                            // Progress carries the running byte total cast to int,
                                            // and is sent only when the attachment has a positive
                                            // size.
                                            if (attachment.size > 0) {
                                                publishProgress((int) total);
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                    } finally {
                                        inputStream.close();
                                        outputStream.close();
                                    }
                                }
                            }
                        }
                        return this.attachments;
                    }
                    return this.attachments;
                }
            }
        } catch (Exception e) {
            // Any exception ends the task quietly; attachments saved before it keep their paths.
            return this.attachments;
        }
        return this.attachments;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(List<EmailAttachmentFile> list) {
        // AsyncTask calls this on the main thread, but not after cancellation, so a cancelled task
        // delivers no result here.
        this.listener.onDataLoaded(list);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.listener.loadData();
    }
}
