/*
 * Finds one email on the IMAP server on a background thread and streams one of its top-level
 * attachment parts into the download directory, then updates that attachment's row in the detail
 * screen's list on the UI thread. doInBackground reuses an open folder from api.folderCache, or
 * opens the folder read-write and caches it, so that cache is state shared with any other task
 * built on the same api. The attachment object carries the result across threads: doInBackground
 * sets its downloaded path only on success, and onPostExecute reads that path to choose between
 * showing the file's thumbnail and restoring the download icon.
 */
package app.mail.api;

import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.ui.detail.view.adapter.AttachFilesReceiveAdapter;
import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import ui.detail.listener.AttachmentListener;
import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;
import app.util.DebugLog;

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

/**
 * Downloads one named attachment into the download directory. The result is an empty string on
 * success, otherwise a message, which is also returned when no part matches.
 */
public class AttachmentDownloadTask extends AsyncTask<Void, Integer, String> {

    /**
     * Supplies the connected imapStore and the folderCache that tasks on the same api share.
     */
    public final JavaMailApi api;
    public final Email email;
    /**
     * Matched by name against each part's decoded file name; its size only decides whether
     * progress is published, and its downloaded path is the success output read in onPostExecute.
     */
    public final EmailAttachmentFile attachment;
    /**
     * Must be a MailDetailFragment.AttachmentCallback, because onPostExecute casts it to reach the
     * fragment's list.
     */
    public final AttachmentListener listener;
    /**
     * Layout position of the attachment's row in the fragment's RecyclerView, used to find its
     * view holder after the download.
     */
    public final int position;

    public AttachmentDownloadTask(JavaMailApi api, Email email, EmailAttachmentFile attachment, AttachmentListener listener, int position) {
        super();
        this.api = api;
        this.email = email;
        this.attachment = attachment;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(Void... voids) {
        String errorStr;
        try {
            // Without a connected store nothing is attempted, because this task never connects one
            // itself.
            if (api.imapStore != null && api.imapStore.isConnected()) {

                String folderName = email.folderName;
                IMAPFolder imapFolder;
                // A cached folder is reused only while it is still open; a closed or missing one
                // is replaced by a freshly opened folder, which overwrites the cache entry for
                // that name.
                if (api.folderCache.get(folderName) != null && api.folderCache.get(folderName).isOpen()) {
                    imapFolder = api.folderCache.get(folderName);
                } else {
                    imapFolder = (IMAPFolder) api.imapStore.getFolder(folderName);
                    imapFolder.open(Folder.READ_WRITE);
                    api.folderCache.put(folderName, imapFolder);
                }

                // Prefetching envelope and content info lets the content type check below use data
                // already fetched for the matched messages.
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                if (imapFolder.getMessageCount() <= 0) {
                    errorStr = "No message in this folder !";
                } else {
                    // A message must match both the Message-ID and the sender string; when several
                    // match, only the first is read.
                    Message[] msgSearchs = imapFolder.search(
                            new AndTerm(new SearchTerm[]{
                                    new MessageIDTerm(email.emailId),
                                    new FromStringTerm(email.fromAddress)
                            }));
                    if (msgSearchs != null && msgSearchs.length > 0) {
                        imapFolder.fetch(msgSearchs, fp);

                        IMAPMessage imapMessage = (IMAPMessage) msgSearchs[0];
                        // A message that is not multipart is treated as having no attachments at
                        // all.
                        if (imapMessage.getContentType().contains("multipart")) {
                            Multipart multipart = (Multipart) imapMessage.getContent();
                            int countMultipart = multipart.getCount();
                            // Only the direct children of the top-level multipart are scanned, so
                            // attachments nested inside an inner multipart are not reached, and
                            // parts whose disposition is inline or absent are skipped.
                            for (int k = 0; k < countMultipart; k++) {
                                MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(k);
                                if ("attachment".equalsIgnoreCase(part.getDisposition())) {
                                    // Names are compared after decoding MIME encoded-words and
                                    // with case ignored, and the first attachment part whose name
                                    // matches is the one downloaded.
                                    if (Utils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(attachment.getName())) {

                                        InputStream is = part.getInputStream();

                                        // Wrapping the name in a File and keeping only getName()
                                        // drops any directory part; for example, a name of
                                        // "sub/report.pdf" is saved as report.pdf in the download
                                        // directory.
                                        File file = new File(Utils.getDownloadDir(), new File(attachment.getName()).getName());
                                        File downloadDir = file.getParentFile();
                                        // The canonical check rejects names that still leave the
                                        // directory. A name of ".." survives getName() and
                                        // resolves to the directory's own parent, so its canonical
                                        // parent is not the download directory and the task
                                        // returns before anything is written.
                                        File canonicalParent = file.getCanonicalFile().getParentFile();
                                        if (downloadDir == null || canonicalParent == null
                                                || !canonicalParent.equals(downloadDir.getCanonicalFile())) {
                                            is.close();
                                            return "Invalid attachment name!";
                                        }
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        try {

                                            int bufferSize = 1024 * 8;
                                            // The buffer is sized to what the stream reports as
                                            // available, or 8 KiB when it reports nothing; for
                                            // example, available() of 0 gives an 8192-byte buffer.
                                            byte[] buffer = new byte[is.available() > 0 ? is.available() : bufferSize];
                                            long bytesDownloaded = 0;
                                            int cur = 0;

                                            while ((cur = is.read(buffer)) != -1) {

                                                // The check runs after each read, so a cancel takes
                                                // effect between chunks. Because cancel() makes
                                                // AsyncTask call onCancelled instead of
                                                // onPostExecute, the returned "Cancel" is not seen
                                                // by onPostExecute.
                                                if (isCancelled()) {
                                                    file.delete();
                                                    fileOutputStream.close();
                                                    return "Cancel";
                                                }

                                                bytesDownloaded += cur;

                                                // The running total is published, not the chunk
                                                // size, and only when the attachment has a positive
                                                // size; onProgressUpdate only logs it.
                                                if (attachment.size > 0) {
                                                    publishProgress((int) bytesDownloaded);
                                                }

                                                fileOutputStream.write(buffer, 0, cur);
                                            }

                                            fileOutputStream.flush();
                                            fileOutputStream.close();

                                            // Only this success path records the absolute path of
                                            // the written file on the shared attachment object.
                                            attachment.setPathDownloaded(file.getAbsolutePath());
                                            return "";
                                        } finally {
                                            // Closes both streams on every exit from the copy,
                                            // including the early cancel return and exceptions
                                            // from read or write.
                                            is.close();
                                            fileOutputStream.close();
                                        }
                                    }
                                }
                            }
                            // No part matched, so nothing was downloaded.
                            errorStr = "No attachment was found!";
                        } else {
                            errorStr = "No attachment!";
                        }

                    } else {
                        errorStr = "No message was found!";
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
        // Receives the cumulative byte count published in the copy loop; only the first value of
        // each batch is logged.
        DebugLog.log("onUpdate: " + values[0]);
    }

    @Override
    public void onPostExecute(String errorStr) {
        // A failed download is told to the user, and its row below is freed for another tap.
        if (!TextUtils.isEmpty(errorStr)) {
            Utils.showToast(R.string.m_error_common);
        }
        // the listener belongs to the detail fragment; refresh the row of the downloaded file
        RecyclerView rvAttachFiles = ((MailDetailFragment.AttachmentCallback) listener).fragment.rvAttachFiles;
        // With no list available, no row is touched, although a failure still shows the toast
        // above.
        if (rvAttachFiles != null) {
            // findViewHolderForLayoutPosition returns null when the row is not currently laid out,
            // for example when it is scrolled off screen, and the row is then left as it was.
            AttachFilesReceiveAdapter.MyViewHolder holder = (AttachFilesReceiveAdapter.MyViewHolder) rvAttachFiles.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                holder.downloading = false;
                // An empty path, meaning the download failed, brings the download icon back.
                if (!TextUtils.isEmpty(attachment.getPathDownloaded())) {
                    holder.rlProgressDownload.setVisibility(View.GONE);
                    // An image is loaded from the saved file into the thumbnail and a video gets a
                    // micro-sized frame from ThumbnailUtils; any other file type keeps its current
                    // thumbnail, with only the progress overlay hidden.
                    if (Utils.isImageFile(attachment.getPathDownloaded())) {
                        AvatarHelper.loadImage(holder.adapter.context, attachment.getPathDownloaded(), holder.imvThumbnail);
                    } else if (Utils.isVideoFile(attachment.getPathDownloaded())) {
                        holder.imvThumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(attachment.getPathDownloaded(), MediaStore.Images.Thumbnails.MICRO_KIND));
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
