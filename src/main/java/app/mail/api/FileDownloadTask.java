/*
 * Streams one attachment or inline part, found by content ID, from an IMAP message into the app's
 * attachment directory on a background thread, and reports progress and the outcome to an
 * AbstractDetailTask listener. The listener's loadData runs first on the UI thread, onProgress
 * then receives the cumulative byte count, and onSuccess or onError follows depending on whether
 * doInBackground returned an empty string. Cancellation has two sources: AsyncTask's own cancel(),
 * and a non-empty path stored under the attachment's id in StoreHolder's shared pathStore, which
 * is checked before the search, after each chunk and once more after the copy. Folders are looked
 * up and cached through api.folderCache, which other tasks on the same api share.
 */
package app.mail.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.mail.StoreHolder;
import ui.detail.listener.AbstractDetailTask;
import app.main.Utils;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;
import javax.mail.MessagingException;
import javax.mail.Multipart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloadTask extends AsyncTask<Void, Integer, String> {

    public final JavaMailApi api;
    public final Email email;
    /**
     * Its id is matched against each part's content ID and is the key for the cancel lookup in
     * pathStore; its size decides whether progress is published, and its downloaded path is set on
     * success.
     */
    public final EmailAttachmentFile attachment;
    /**
     * Notified on the UI thread before, during and after the download.
     */
    public final AbstractDetailTask listener;

    public FileDownloadTask(JavaMailApi api, Email email, EmailAttachmentFile attachment, AbstractDetailTask listener) {
        super();
        this.api = api;
        this.email = email;
        this.attachment = attachment;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts, so the listener shows its loading
        // state before any network work.
        listener.loadData();
    }

    @Override
    public String doInBackground(Void... voids) {
        String errorStr;
        try {
            Log.d("MailDev", "Start download file");
            if (api.imapStore != null && api.imapStore.isConnected()) {

                String folderName = email.folderName;
                IMAPFolder imapFolder;
                if (api.folderCache.get(folderName) != null && api.folderCache.get(folderName).isOpen()) {
                    imapFolder = api.folderCache.get(folderName);
                } else {
                    imapFolder = (IMAPFolder) api.imapStore.getFolder(folderName);
                    // A cached folder is reused only while it is still open; otherwise a newly
                    // opened one replaces the cache entry for that name.
                    imapFolder.open(Folder.READ_WRITE);
                    api.folderCache.put(folderName, imapFolder);
                }

                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                String filePath = StoreHolder.getInstance().pathStore.getPath(attachment.id);
                // an entry for this attachment in the store cancels the download
                errorStr = "cancel";
                // The search runs only when the path is empty; otherwise the preset "cancel" is
                // the result and no message is fetched.
                if (TextUtils.isEmpty(filePath)) {
                    if (imapFolder.getMessageCount() <= 0) {
                        errorStr = "No message in this folder !";
                    } else {
                        Log.d("MailDev", "Start search file");
                        // Both the Message-ID and the sender string must match, and only the first
                        // hit is read.
                        Message[] msgSearchs = imapFolder.search(
                                new AndTerm(new SearchTerm[]{
                                        new MessageIDTerm(email.emailId),
                                        new FromStringTerm(email.fromAddress)
                                }));
                        Log.d("MailDev", "Start search done ----");
                        if (msgSearchs != null && msgSearchs.length > 0) {

                            imapFolder.fetch(msgSearchs, fp);

                            IMAPMessage imapMessage = (IMAPMessage) msgSearchs[0];
                            // A message whose content type is not multipart yields "No
                            // attachment!" without any part being examined.
                            if (imapMessage.getContentType().contains("multipart")) {
                                Multipart multipart = (Multipart) imapMessage.getContent();
                                int countMultipart = multipart.getCount();
                                // For each top-level part, the part itself is tried first, and if
                                // it is a multipart its direct children are tried next; the search
                                // goes no deeper than that one level.
                                for (int k = 0; k < countMultipart; k++) {
                                    MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(k);
                                    if ("attachment".equalsIgnoreCase(part.getDisposition()) || "inline".equalsIgnoreCase(part.getDisposition())) {
                                        // A part is chosen when its content ID exactly equals
                                        // attachment.id and its disposition, compared
                                        // case-insensitively, is attachment or inline; a part
                                        // without a content ID never matches.
                                        if (part.getContentID() != null && part.getContentID().equals(attachment.id)) {
                                            Log.d("MailDev", "Start getInputStream file");
                                            InputStream is = part.getInputStream();
                                            Log.d("MailDev", "InputStream file size : " + is.available());
                                            // The target path is Utils.getSafeFileName(attachment)
                                            // inside the attachment directory; the same path
                                            // string is built again when the download is recorded
                                            // below.
                                            File file = new File(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                            if (!file.exists()) {
                                                file.createNewFile();
                                            }

                                            // FileOutputStream truncates an existing file, so a
                                            // repeated download overwrites any earlier copy rather
                                            // than appending to it.
                                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                                            try {

                                                int bufferSize = 1024 * 8;
                                                // The buffer is the stream's reported available
                                                // count, or 8192 bytes when that count is zero; the
                                                // count returned by each read still decides how much
                                                // is written.
                                                byte[] buffer = new byte[is.available() > 0 ? is.available() : bufferSize];
                                                long bytesDownloaded = 0;
                                                int cur;

                                                while ((cur = is.read(buffer)) != -1) {
                                                    // On each chunk the pathStore check runs before
                                                    // isCancelled, so when both are set the result is
                                                    // the lowercase "cancel", which reaches
                                                    // onPostExecute and the listener's onError. A task
                                                    // cancelled with cancel() goes to onCancelled
                                                    // instead, so its "Cancel" does not reach the
                                                    // listener.
                                                    String cancelPath = StoreHolder.getInstance().pathStore.getPath(attachment.id);
                                                    if (!TextUtils.isEmpty(cancelPath)) {
                                                        file.delete();
                                                        fileOutputStream.close();
                                                        return "cancel";
                                                    }
                                                    if (isCancelled()) {
                                                        file.delete();
                                                        fileOutputStream.close();
                                                        return "Cancel";
                                                    }

                                                    bytesDownloaded += cur;
                                                    Log.d("MailDev", "Downloaded file total : " + bytesDownloaded);
                                                    // Publishes the running total, and only when the
                                                    // size is positive; for example, after chunks of
                                                    // 8192 and 4000 bytes it reports 12192.
                                                    if (attachment.size > 0) {
                                                        publishProgress((int) bytesDownloaded);
                                                    }

                                                    fileOutputStream.write(buffer, 0, cur);
                                                }

                                                fileOutputStream.flush();
                                                fileOutputStream.close();
                                                // A cancel entry that appears after the last chunk
                                                // still turns the finished copy into "cancel", and
                                                // the downloaded path is then never recorded.
                                                String cancelPath = StoreHolder.getInstance().pathStore.getPath(attachment.id);
                                                if (!TextUtils.isEmpty(cancelPath)) {
                                                    return "cancel";
                                                }
                                                // The path is recorded only after every cancel check
                                                // has passed, so onSuccess receives an attachment
                                                // whose path points at a complete file.
                                                attachment.setPathDownloaded(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                                Log.d("MailDev", "Download file success");
                                                return "";
                                            } finally {
                                                // Runs on every exit from the copy, including the
                                                // early returns and read or write failures.
                                                is.close();
                                                fileOutputStream.close();
                                            }
                                        }
                                    }
                                    // Reached whenever the part itself did not match, including an
                                    // attachment or inline part with a different content ID.
                                    if (part.getContentType().contains("multipart")) {
                                        Multipart child = (Multipart) part.getContent();
                                        int child_count = child.getCount();
                                        // Children are tried in order, and the first match is
                                        // downloaded with the same copy, cancel checks and path
                                        // recording as the top-level branch.
                                        for (int l = 0; l < child_count; l++) {
                                            MimeBodyPart child_part = (MimeBodyPart) child.getBodyPart(l);
                                            // In nested parts too, an attachment or inline part
                                            // must carry attachment.id as its content ID.
                                            if (("attachment".equalsIgnoreCase(child_part.getDisposition())
                                                    || "inline".equalsIgnoreCase(child_part.getDisposition()))
                                                    && child_part.getContentID() != null
                                                    && child_part.getContentID().equals(attachment.id)) {
                                                Log.d("MailDev", "Start getInputStream file");
                                                InputStream is = child_part.getInputStream();
                                                Log.d("MailDev", "InputStream file size : " + is.available());
                                                File file = new File(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                                if (!file.exists()) {
                                                    file.createNewFile();
                                                }

                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                try {

                                                    int bufferSize = 1024 * 8;
                                                    byte[] buffer = new byte[is.available() > 0 ? is.available() : bufferSize];
                                                    long bytesDownloaded = 0;
                                                    int cur;

                                                    while ((cur = is.read(buffer)) != -1) {
                                                        String cancelPath = StoreHolder.getInstance().pathStore.getPath(attachment.id);
                                                        if (!TextUtils.isEmpty(cancelPath)) {
                                                            file.delete();
                                                            fileOutputStream.close();
                                                            return "cancel";
                                                        }
                                                        if (isCancelled()) {
                                                            file.delete();
                                                            fileOutputStream.close();
                                                            return "Cancel";
                                                        }

                                                        bytesDownloaded += cur;
                                                        Log.d("MailDev", "Downloaded file total : " + bytesDownloaded);
                                                        if (attachment.size > 0) {
                                                            publishProgress((int) bytesDownloaded);
                                                        }

                                                        fileOutputStream.write(buffer, 0, cur);
                                                    }

                                                    fileOutputStream.flush();
                                                    fileOutputStream.close();
                                                    String cancelPath = StoreHolder.getInstance().pathStore.getPath(attachment.id);
                                                    if (!TextUtils.isEmpty(cancelPath)) {
                                                        return "cancel";
                                                    }
                                                    attachment.setPathDownloaded(Utils.joinPath(Utils.getAttachmentDir(), Utils.getSafeFileName(attachment)));
                                                    Log.d("MailDev", "Download file success");
                                                    return "";
                                                } finally {
                                                    is.close();
                                                    fileOutputStream.close();
                                                }
                                            }
                                        }

                                    }
                                }
                                // When no part matches, nothing was downloaded, and that is
                                // reported as an error.
                                errorStr = "No attachment was found!";
                            } else {
                                errorStr = "No attachment!";
                            }

                        } else {
                            errorStr = "No message was found!";
                        }
                    }
                }
            } else {
                errorStr = "Store was not connected !";
            }
        } catch (MessagingException e) {
            errorStr = "MessagingException : " + e.toString();
        } catch (Exception e) {
            errorStr = "Exception : " + e.toString();
        }
        return errorStr;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Forwards the cumulative byte count from the copy loop; only the first value of each
        // batch is passed on.
        listener.onProgress(values[0]);
    }

    @Override
    public void onPostExecute(String errorStr) {
        // An empty result is the only success; every other result that reaches here, including
        // "cancel", goes to onError with the prefix below.
        if (TextUtils.isEmpty(errorStr)) {
            listener.onSuccess(attachment);
        } else {
            Log.d("MailDev", "onError: " + errorStr);
            listener.onError("Error when mask message :" + errorStr);
        }
    }


}
