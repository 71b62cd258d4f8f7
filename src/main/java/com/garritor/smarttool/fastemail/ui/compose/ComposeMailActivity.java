/*
 * Drives the compose screen. onCreate binds the views and the attachment list, fills To or a draft
 * from the Intent, and snapshots the fields. Files from the two pickers are added while the total
 * stays within the limit. Send validates the recipients and may offer resized image copies.
 * fillOutgoingEmail and validateAndSend then hand the mail to JavaMailApi on an io thread and
 * close the screen. Back compares the fields with the snapshot and offers to save a draft.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.data.entity.MediaObj;
import com.garritor.smarttool.fastemail.ui.compose.adapter.AttachFilesAdapter;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;

import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.mail.adapter.BaseActivity;
import app.mail.adapter.MailViewMode;
import app.mail.api.DownloadAttachmentTask;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.mail.api.SendMailObserver;
import app.mail.compose.support.AttachmentLoadCallback;
import app.mail.compose.support.CancelAndSendListener;
import app.mail.compose.support.CancelDialogListener;
import app.mail.compose.support.DismissAndFinishListener;
import app.mail.compose.support.ImageSizeChoiceListener;
import app.mail.compose.support.ImageSizeDialogRunnable;
import app.mail.compose.support.SaveDraftListener;
import app.mail.compose.support.SendEmailCallback;
import app.mail.util.MailUtils;
import app.main.Utils;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compose screen for a new mail, a mail to one contact (startWithContact) or a draft opened from
 * the drafts folder (DRAFT_MAIL_PARAMS). ReplyActivity and ForwardActivity extend it. Sending goes
 * through JavaMailApi.sendEmail; drafts go through JavaMailApi.saveDraft / updateDraft.
 */
public class ComposeMailActivity extends BaseActivity implements AttachFilesAdapter.AttachActionListener,
        InputMoreMailsView.InputMoreMailsListener {
    /**
     * Request codes that let onActivityResult tell the three picker results apart.
     */
    public static final int REQUEST_PICK_MEDIA = 201;
    public static final int REQUEST_PICK_FILES = 202;
    public static final int REQUEST_PICK_CONTACT = 105;

    public Toolbar mToolbar;
    public InputMoreMailsView inputToMailsView;
    public InputMoreMailsView inputCcMailsView;
    public InputMoreMailsView inputBccMailsView;
    public EditText edtSubject;
    public RecyclerView rvAttachFiles;
    public View lnlAttachFiles;
    public TextView tvAllSize;
    public ImageButton btnShowDetailMail;
    public View lnlDetailMail;
    public WebView wvDetailReplyMail;
    public EditText edtMySignature;
    public RTEditText editor;
    public ViewGroup toolbarContainer;
    public TextView tvFromMail;
    public RelativeLayout rtlCcBcc;

    public String titleFwd0;
    public String titleFwd;
    public String titleReply0;
    public String titleReply;
    public String titleForwardFirst;
    public String titleFwdTo;
    public String titleDateFwd;
    public String titleSubjectFwd;
    public String titleFromReply;

    /**
     * The mail being replied to, forwarded, or (with DRAFT_MAIL_PARAMS) the draft being edited.
     */
    public Email editingEmail;
    public boolean isDraftMail;
    /**
     * Set by ReplyActivity and ForwardActivity once their fields are filled.
     */
    public boolean isForwardOrReply;
    /**
     * MailViewMode code from TYPE_FROM, LIST_MAIL by default; it is only passed on to
     * SendMailObserver.
     */
    public int typeFrom;
    /**
     * Last results of buildMessageHtml: the editor's HTML alone, and the full body with the
     * signature.
     */
    public String editorText = "";
    public String messageHtml = "";
    public ArrayList<EmailAttachmentFile> inlineFiles = new ArrayList<>();
    /**
     * The list attachAdapter shows, which holds this same object; it must be changed in place,
     * never replaced.
     */
    public ArrayList<EmailAttachmentFile> attachFiles = new ArrayList<>();
    /**
     * Three sets built by resizeAttachedImagesOf from attachFiles: images scaled to 640, images
     * scaled to 1280, and the originals. Other files appear unchanged in all three sets.
     */
    public ArrayList<EmailAttachmentFile> smallSizeAttachFiles = new ArrayList<>();
    public ArrayList<EmailAttachmentFile> mediumSizeAttachFiles = new ArrayList<>();
    public ArrayList<EmailAttachmentFile> largeSizeAttachFiles = new ArrayList<>();
    public AttachFilesAdapter attachAdapter;
    public ProgressDialog attachmentProgressDialog;
    /**
     * The mail validateAndSend sends; fillOutgoingEmail sets it.
     */
    public Email outgoingEmail;
    /**
     * Snapshot of the fields taken by syncFieldsFromViews; Back asks to save a draft only when the
     * fields differ from it.
     */
    public String syncedFields = "";
    /**
     * The recipient field that opened the contact picker, so the picked contact lands in that
     * field.
     */
    public InputMoreMailsView pickContactTarget;
    public WebViewClient webViewClient = new WebViewClient();

    /**
     * Opens the compose screen with the contact in To.
     */
    public static void startWithContact(Context context, Contact contact) {
        Intent intent = new Intent(context, ComposeMailActivity.class);
        // Address and name travel as separate extras, which handleIncomingIntent reads back.
        intent.putExtra("to_address", contact.email);
        intent.putExtra("to_address_full_name", contact.name);
        intent.putExtra("TYPE_FROM", MailViewMode.MAIL_DETAIL.code);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_mail);
        // Binds the view fields that every later step of onCreate reads.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because the toolbar was set on the line above.
        getSupportActionBar().setTitle(R.string.title_compose_mail);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Falls back to LIST_MAIL when the Intent carries no TYPE_FROM.
        typeFrom = getIntent().getIntExtra("TYPE_FROM", MailViewMode.LIST_MAIL.code);
        tvFromMail.setText(AccountManager.getCurrentAccountEmail());
        // Shown below the editor; buildMessageHtml appends it to the body.
        edtMySignature.setText(AccountManager.getCurrentSignature());
        toolbarContainer.setVisibility(MailUtils.isRichTextActionEnabled() ? View.VISIBLE : View.GONE);
        btnShowDetailMail.setVisibility(View.GONE);
        lnlDetailMail.setVisibility(View.GONE);

        attachmentProgressDialog = new ProgressDialog(this);
        attachmentProgressDialog.setMessage(getString(R.string.msg_loading_attachments));
        attachmentProgressDialog.setCancelable(false);

        attachAdapter = new AttachFilesAdapter(this, attachFiles);
        attachAdapter.listener = this;
        rvAttachFiles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAttachFiles.setAdapter(attachAdapter);

        inputToMailsView.setInputMoreMailsListener(this);
        inputCcMailsView.setInputMoreMailsListener(this);
        inputBccMailsView.setInputMoreMailsListener(this);

        // Hides the empty attachment area before any file is added.
        updateAttachmentViews();
        handleIncomingIntent(getIntent());
        // The snapshot is taken after the Intent's To contact is added, so a prefilled contact
        // alone does not count as a change on Back.
        syncFieldsFromViews();
    }

    /**
     * A draft (DRAFT_MAIL_PARAMS) is loaded by pass_email_id and pass_email_folder_name and its
     * fields filled once it arrives; to_address puts one contact in To.
     */
    public void handleIncomingIntent(Intent intent) {
        String toAddress = intent.getStringExtra("to_address");
        if (!TextUtils.isEmpty(toAddress)) {
            inputToMailsView.addContact(toAddress, intent.getStringExtra("to_address_full_name"));
        }
        // isDraftMail is set now, but editingEmail stays null until the lookup returns. That is
        // why getDraftFolderName and getDraftServerId check both.
        if (intent.getBooleanExtra("DRAFT_MAIL_PARAMS", false)) {
            isDraftMail = true;
            String passEmailId = intent.getStringExtra("pass_email_id");
            String passEmailFolderName = intent.getStringExtra("pass_email_folder_name");
            EmailDbHelper.getInstance().getEmail(passEmailId, passEmailFolderName, new Consumer<Email>() {
                @Override
                public void accept(Email result) {
                    editingEmail = result;
                    fillDraftFields();
                }
            });
        }
    }

    /**
     * Puts the draft's recipients, subject, body and attachments into the views.
     */
    public void fillDraftFields() {
        // A stored draft may have null recipient lists, so each list is added only when present.
        if (editingEmail.toAddress != null) inputToMailsView.addContacts(editingEmail.toAddress);
        if (editingEmail.ccAddress != null) inputCcMailsView.addContacts(editingEmail.ccAddress);
        if (editingEmail.bccAddress != null) inputBccMailsView.addContacts(editingEmail.bccAddress);
        edtSubject.setText(editingEmail.subject);
        // A null body starts the editor empty.
        editor.setRichTextEditing(true, editingEmail.body == null ? "" : editingEmail.body);
        // The body already holds the signature.
        edtMySignature.setText("");
        if (editingEmail.attachFiles != null) {
            // Appended to any files already attached, not replacing them.
            attachFiles.addAll(editingEmail.attachFiles);
        }
        if (editingEmail.inlineFiles != null) {
            inlineFiles.addAll(editingEmail.inlineFiles);
        }
        updateAttachmentViews();
        // The snapshot is taken again because the one in onCreate came before the draft arrived.
        // Without it, Back would treat an untouched draft as changed.
        syncFieldsFromViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_mail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_send) {
            onSendClicked();
            return true;
        } else if (id == R.id.action_attach_file) {
            startActivityForResult(new Intent(this, FilesManagerActivity.class), REQUEST_PICK_FILES);
            return true;
        } else if (id == R.id.action_attach_media) {
            startActivityForResult(new Intent(this, AllMediaActivity.class), REQUEST_PICK_MEDIA);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the recipients, then asks about an empty subject or body before sendEmail.
     */
    public void onSendClicked() {
        String invalid = getString(R.string.msg_invalid_email);
        // A bad address in any field stops the send here.
        if (!inputToMailsView.validateMails(invalid) || !inputCcMailsView.validateMails(invalid)
                || !inputBccMailsView.validateMails(invalid)) {
            return;
        }
        // Send stops only when all three fields are empty; a single address in Cc or Bcc is
        // enough.
        if (inputToMailsView.getListContact().isEmpty() && inputCcMailsView.getListContact().isEmpty()
                && inputBccMailsView.getListContact().isEmpty()) {
            Utils.showToast(getString(R.string.msg_no_recipient));
            return;
        }
        // Only one dialog is shown: an empty subject is asked about first, and the body is checked
        // only when the subject is filled. Whitespace alone counts as empty.
        if (TextUtils.isEmpty(edtSubject.getText().toString().trim())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_send_without_subject)
                    .setPositiveButton(R.string.action_send, new CancelAndSendListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                    .show();
        } else if (TextUtils.isEmpty(editor.getText(RTFormat.HTML).trim())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_send_without_body)
                    .setPositiveButton(R.string.action_send, new CancelAndSendListener(this))
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                    .show();
        } else {
            sendEmail();
        }
    }

    /**
     * Images offer a size choice first (the choice then sends); otherwise the mail goes out with
     * the attachments as they are.
     */
    public void sendEmail() {
        // resizeAttachedImagesOf returns true when it took over by opening the size choice, so the
        // mail is sent here only when there was nothing to resize.
        if (!resizeAttachedImagesOf(this, false)) {
            // The original attachments go out unchanged.
            fillOutgoingEmail(attachFiles);
            validateAndSend();
        }
    }

    /**
     * Builds outgoingEmail from the views, with the given attachments and the auto-BCC contacts.
     */
    public void fillOutgoingEmail(List<EmailAttachmentFile> files) {
        // A draft being edited keeps its server Message-ID; a new mail gets a null id.
        outgoingEmail = buildEmailFromViews(getDraftServerId());
        // This is the folder getDraftFolderName returns: the edited draft's own folder or the
        // account's drafts folder.
        outgoingEmail.folderName = getDraftFolderName();
        // Overrides the attachments buildEmailFromViews took from attachFiles, so a resized set
        // chosen in the size dialog replaces the originals.
        outgoingEmail.attachFiles = new ArrayList<>(files);
        outgoingEmail.isContainAttachment = !files.isEmpty();
        // Auto-BCC contacts are appended after the field's own Bcc list, without a check for
        // addresses already there.
        for (Contact contact : MailUtils.getAutoBccContacts()) {
            outgoingEmail.bccAddress.add(contact);
        }
    }

    /**
     * Sends outgoingEmail in the background and closes the screen with RESULT_OK; the result comes
     * back through SendMailObserver as a MailSyncState.
     */
    public void validateAndSend() {
        final Email email = outgoingEmail;
        // outgoingEmail is null until fillOutgoingEmail has run.
        if (email == null || (email.toAddress.isEmpty() && email.ccAddress.isEmpty() && email.bccAddress.isEmpty())) {
            Utils.showToast(getString(R.string.msg_no_recipient));
            return;
        }
        // When a draft is being edited, it is passed along with the new mail; otherwise null is
        // passed.
        final Email oldDraftEmail = isDraftMail ? editingEmail : null;
        final JavaMailApi api = SharedJavaMailApi.getInstance();
        // sendEmail runs on an io thread and reports through the emitter, and observeOn delivers
        // the outcome to SendMailObserver on the main thread.
        Observable.<Boolean>create(emitter -> api.sendEmail(oldDraftEmail, email, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendMailObserver(api, typeFrom, new SendEmailCallback(this)));
        // The screen returns RESULT_OK and closes right away, without waiting for the send to
        // finish.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A new mail with the fields as shown; the id is the one given.
     */
    public Email buildEmailFromViews(String emailId) {
        // Fills messageHtml and editorText first, because the body and snippet below read them.
        buildMessageHtml();
        Email email = new Email(emailId);
        Account account = AccountManager.getCurrentAccount();
        email.accountEmail = account.getAccountEmail();
        email.fromAddress = account.getAccountEmail();
        email.fromName = account.getFullName();
        email.subject = edtSubject.getText().toString();
        email.body = messageHtml;
        // The snippet is the body's plain text, with the HTML tags removed.
        email.snippet = Html.fromHtml(messageHtml).toString().trim();
        email.dateLong = System.currentTimeMillis();
        // dateLong is the creation time in milliseconds, and date is its display form.
        email.date = Utils.formatDate(this, email.dateLong);
        // Copies, so later edits in the fields do not change the built mail.
        email.toAddress = new ArrayList<>(inputToMailsView.getListContact());
        email.ccAddress = new ArrayList<>(inputCcMailsView.getListContact());
        email.bccAddress = new ArrayList<>(inputBccMailsView.getListContact());
        email.attachFiles = new ArrayList<>(attachFiles);
        email.inlineFiles = new ArrayList<>(inlineFiles);
        email.isContainAttachment = !attachFiles.isEmpty();
        return email;
    }

    /**
     * The editor's HTML followed by the signature; the default signature goes in as
     * buildSignatureHtml().
     */
    public void buildMessageHtml() {
        editorText = editor.getText(RTFormat.HTML);
        String s = edtMySignature.getText().toString();
        // The default signature text, wherever it appears in the field, becomes the grey HTML
        // block.
        if (s.contains(Account.getSignatureDefault(this))) {
            s = s.replace(Account.getSignatureDefault(this), buildSignatureHtml());
        }
        if (s.contains(buildSignatureHtml())) {
            // The block is swapped for a marker string because Html.toHtml would escape its tags
            // and Linkify would scan it. The marker passes through both as plain text.
            s = s.replace(buildSignatureHtml(), ":eMaiOnlinelMyKeyYo:");
        }
        Spannable spanText = new SpannableString(s);
        Linkify.addLinks(spanText, Linkify.ALL);
        // Turns the linked plain text into HTML, escaping characters such as < and wrapping the
        // text in paragraph tags.
        s = Html.toHtml(spanText);
        if (s.contains(":eMaiOnlinelMyKeyYo:")) {
            // The marker is swapped back for the real block, so the default signature reaches the
            // mail as HTML.
            s = s.replace(":eMaiOnlinelMyKeyYo:", buildSignatureHtml());
        }
        // The body is the editor's HTML followed directly by the signature HTML.
        messageHtml = editorText + s;
    }

    /**
     * The default signature as an HTML block.
     */
    public String buildSignatureHtml() {
        return "<div style=\"color:#757575;\">" + Account.getSignatureDefault(this) + "</div>";
    }

    /**
     * The folder whose message holds the attachments not yet on the device: the draft's own
     * folder when editing a draft, else the account's drafts folder.
     */
    public String getDraftFolderName() {
        // Both checks are needed, because editingEmail is null until the draft lookup has
        // returned.
        if (isDraftMail && editingEmail != null) {
            return editingEmail.folderName;
        }
        return AccountManager.getCurrentAccount().getFolderNameDraft();
    }

    /**
     * The server Message-ID of the draft being edited, else null (a new mail).
     */
    public String getDraftServerId() {
        if (isDraftMail && editingEmail != null) {
            return editingEmail.emailServerId;
        }
        return null;
    }

    /**
     * Saves the fields as a draft in the account's drafts folder: a new one, or the edited draft
     * replaced.
     */
    public void storeDraft() {
        // An edited draft keeps its id; a new one uses the current time in milliseconds as its id.
        String draftId = isDraftMail && editingEmail != null ? editingEmail.emailId : String.valueOf(System.currentTimeMillis());
        Email draft = buildEmailFromViews(draftId);
        // Always the account's drafts folder here, unlike getDraftFolderName, which keeps an
        // edited draft's own folder.
        draft.folderName = AccountManager.getCurrentAccount().getFolderNameDraft();
        // A saved draft is stored as read.
        draft.isUnRead = false;
        if (isDraftMail && editingEmail != null) {
            // Carries the old server id, so updateDraft acts on the existing draft.
            draft.emailServerId = editingEmail.emailServerId;
            SharedJavaMailApi.getInstance().updateDraft(draft, null, null);
        } else {
            SharedJavaMailApi.getInstance().saveDraft(draft, null, null);
        }
    }

    /**
     * Saves the draft as it is, shows msg_save_draft and closes the screen.
     */
    public static void saveDraftAndFinish(ComposeMailActivity activity) {
        activity.storeDraft();
        Utils.showToast(activity.getString(R.string.msg_save_draft));
        activity.finish();
    }

    /**
     * Attachments without a local copy are downloaded from the draft's message first;
     * AttachmentLoadCallback then saves the draft and closes the screen.
     */
    public static void downloadAttachmentsThenSave(ComposeMailActivity activity) {
        ArrayList<EmailAttachmentFile> ready = new ArrayList<>();
        ArrayList<EmailAttachmentFile> missing = new ArrayList<>();
        for (EmailAttachmentFile file : activity.attachFiles) {
            // An attachment counts as missing when it has neither a picked path nor a downloaded
            // path. Unlike localPathOf, this does not check that the file exists.
            if (TextUtils.isEmpty(file.path) && TextUtils.isEmpty(file.getPathDownloaded())) {
                missing.add(file);
            } else {
                ready.add(file);
            }
        }
        // Save at once when nothing is missing, or when a new mail has no server message to fetch
        // from.
        if (missing.isEmpty() || TextUtils.isEmpty(activity.getDraftServerId())) {
            saveDraftAndFinish(activity);
            return;
        }
        // The task is kept in a static field of JavaMailApi. AttachmentLoadCallback receives the
        // files that are already local.
        JavaMailApi.attachmentsLoadTask = new DownloadAttachmentTask(SharedJavaMailApi.getInstance(), missing,
                activity.getDraftFolderName(), activity.getDraftServerId(), new AttachmentLoadCallback(activity, ready));
        JavaMailApi.attachmentsLoadTask.execute();
    }

    /**
     * With resizing on (KEY_ENABLE_RESIZE_IMAGE) and local images attached, builds the small,
     * medium and large sets and opens the size choice; returns true then. forceSave makes the
     * choice save a draft instead of sending.
     */
    public static boolean resizeAttachedImagesOf(ComposeMailActivity activity, boolean forceSave) {
        // Resizing is on unless the stored flag is false; with no stored value it defaults to
        // true.
        if (!Paper.book().read("KEY_ENABLE_RESIZE_IMAGE", true)) {
            return false;
        }
        boolean hasImage = false;
        for (EmailAttachmentFile file : activity.attachFiles) {
            // Only images with an existing local file count; names are tested by
            // Utils.isImageFile.
            if (Utils.isImageFile(file.getName()) && !TextUtils.isEmpty(localPathOf(file))) {
                hasImage = true;
                break;
            }
        }
        if (!hasImage) {
            return false;
        }
        Utils.showProgress(activity, activity.getString(R.string.msg_resizing_images));
        // Cleared first, so sets from an earlier attempt do not pile up.
        activity.smallSizeAttachFiles.clear();
        activity.mediumSizeAttachFiles.clear();
        activity.largeSizeAttachFiles.clear();
        for (EmailAttachmentFile file : activity.attachFiles) {
            String path = localPathOf(file);
            if (Utils.isImageFile(file.getName()) && !TextUtils.isEmpty(path)) {
                // Small caps the longer side at 640 and medium at 1280. scaledCopy returns the
                // file itself when it is already that small, so an 800-pixel image is resized only
                // in the small set.
                activity.smallSizeAttachFiles.add(scaledCopy(file, path, 640));
                activity.mediumSizeAttachFiles.add(scaledCopy(file, path, 1280));
            } else {
                activity.smallSizeAttachFiles.add(file);
                activity.mediumSizeAttachFiles.add(file);
            }
            // Large is always the original list, in the same order.
            activity.largeSizeAttachFiles.add(file);
        }
        // ImageSizeDialogRunnable runs on the main thread 300 ms later, and this method returns
        // before the user chooses.
        new Handler(Looper.getMainLooper()).postDelayed(new ImageSizeDialogRunnable(activity, forceSave), 300);
        return true;
    }

    /**
     * The picked path, else the downloaded one, else "".
     */
    public static String localPathOf(EmailAttachmentFile file) {
        // A picked path wins over a downloaded one, but only while its file still exists; a path
        // whose file is gone falls through.
        if (!TextUtils.isEmpty(file.path) && new File(file.path).exists()) return file.path;
        String downloaded = file.getPathDownloaded();
        if (!TextUtils.isEmpty(downloaded) && new File(downloaded).exists()) return downloaded;
        // An empty string means no local copy; callers test for it with TextUtils.isEmpty.
        return "";
    }

    /**
     * A copy (PNG for a .png, else JPEG) in the attachment folder whose longer side is at most
     * maxSide; the file itself when it is already small enough or cannot be read.
     */
    public static EmailAttachmentFile scaledCopy(EmailAttachmentFile file, String path, int maxSide) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // When the file cannot be decoded, outWidth and outHeight are -1, so longSide <=
            // maxSide holds and the file is returned as it is.
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            if (longSide <= maxSide) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Finds the largest power-of-two subsample that keeps the long side at or above
            // maxSide. With a long side of 4000 and maxSide 1280: 4000/2 = 2000 >= 1280 gives 2,
            // and 4000/4 = 1000 < 1280 stops it there, giving 2000 pixels. For maxSide 640 it
            // reaches 4, giving 1000 pixels.
            while (longSide / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return file;
            }
            // Exact scale down to maxSide: 1280/2000 = 0.64 turns a 2000x1500 bitmap into
            // 1280x960.
            float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Skipped when the sampled bitmap is already within maxSide, so nothing is ever
            // enlarged.
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            // The size prefix, as in 640_photo.jpg, keeps the small and medium copies of one image
            // from overwriting each other.
            File out = new File(Utils.joinPath(Utils.getAttachmentDir(), maxSide + "_" + new File(path).getName()));
            FileOutputStream stream = new FileOutputStream(out);
            // PNG or JPEG is chosen by the attachment's name, not by the source format. Quality 85
            // matters only for JPEG, since PNG is lossless.
            bitmap.compress(file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, stream);
            stream.close();
            // A new attachment with the copy's path and real size, but the original's display
            // name.
            return attachmentOf(out.getAbsolutePath(), file.getName(), out.length());
        } catch (Exception e) {
            // Any failure while decoding or writing falls back to the original file.
            return file;
        }
    }

    /**
     * The small / medium / large / original choice; ImageSizeChoiceListener then sends or saves.
     */
    public static void showImageSizeDialog(ComposeMailActivity activity, boolean forceSave) {
        // No dialog is shown on a finishing screen.
        if (activity.isFinishing()) {
            return;
        }
        // Each item shows the total size of its set, so the user sees how much each choice would
        // send.
        new MaterialDialog.Builder(activity)
                .title(R.string.title_image_size)
                .items(activity.getString(R.string.image_size_small, Utils.formatFileSize(totalSize(activity.smallSizeAttachFiles))),
                        activity.getString(R.string.image_size_medium, Utils.formatFileSize(totalSize(activity.mediumSizeAttachFiles))),
                        activity.getString(R.string.image_size_large, Utils.formatFileSize(totalSize(activity.largeSizeAttachFiles))))
                .itemsCallback(new ImageSizeChoiceListener(activity, forceSave))
                .show();
    }

    public static long totalSize(List<EmailAttachmentFile> files) {
        // Sums getSize over the list; an empty list gives 0.
        long total = 0;
        for (EmailAttachmentFile file : files) {
            total += file.getSize();
        }
        return total;
    }

    /**
     * Adds the attachment when the attachments together stay within the account's limit; else
     * shows the limit.
     */
    public void addAttachmentIfUnderLimit(EmailAttachmentFile file) {
        // The current total plus the new file is checked, so files are accepted one at a time
        // until one would exceed the limit. A later, smaller file may still fit.
        if (MailUtils.isWithinAttachmentLimit(totalSize(attachFiles) + file.getSize())) {
            attachFiles.add(file);
        } else {
            // The toast shows the limit as MailUtils.getAttachmentSizeLimit returns it.
            Utils.showToast(getString(R.string.msg_over_size_attach_files) + " " + MailUtils.getAttachmentSizeLimit());
        }
    }

    /**
     * Redraws the attachment list and its total size; the list hides when empty.
     */
    public void updateAttachmentViews() {
        // Must run after every change to attachFiles, because the adapter works on that same list.
        attachAdapter.notifyDataSetChanged();
        lnlAttachFiles.setVisibility(attachFiles.isEmpty() ? View.GONE : View.VISIBLE);
        tvAllSize.setText(Utils.formatFileSize(totalSize(attachFiles)));
    }

    @Override
    public void openAttachment(EmailAttachmentFile attachment, int attachPosition) {
        // Only a file with a local copy opens; any other file is ignored silently.
        String path = localPathOf(attachment);
        if (!TextUtils.isEmpty(path)) {
            // The file is shared through the content Uri from Utils.getImageUriForFile, and the
            // read grant lets the viewing app open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Utils.getImageUriForFile(this, new File(path)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles this file type.
                Utils.showToast(getString(R.string.msg_no_app_to_open));
            }
        }
    }

    /**
     * Records the fields as they are now; Back compares against this.
     */
    public void syncFieldsFromViews() {
        syncedFields = currentFields();
    }

    public String currentFields() {
        // Joins the fields with "|": the three recipient counts, To's unfinished text, subject,
        // editor HTML, signature and attachment count. One To contact and subject "Hi" give
        // "1|0|0||Hi|...". Recipients are compared by count, not by address.
        return inputToMailsView.getListContact().size() + "|" + inputCcMailsView.getListContact().size() + "|"
                + inputBccMailsView.getListContact().size() + "|" + inputToMailsView.getInputText() + "|"
                + edtSubject.getText() + "|" + editor.getText(RTFormat.HTML) + "|" + edtMySignature.getText()
                + "|" + attachFiles.size();
    }

    /**
     * Unchanged fields close the screen; changed ones ask to save a draft or discard.
     */
    @Override
    public void onBackPressed() {
        // A match with the snapshot means nothing was edited since onCreate or since the draft was
        // filled in.
        if (currentFields().equals(syncedFields)) {
            super.onBackPressed();
            return;
        }
        // SaveDraftListener learns whether a network is available when the dialog opens, not when
        // the button is pressed.
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_ask_save_draft)
                .setPositiveButton(R.string.action_save_draft, new SaveDraftListener(this, Utils.isNetworkAvailable()))
                .setNegativeButton(R.string.action_discard, new DismissAndFinishListener(this))
                .setNeutralButton(R.string.cancel, new CancelDialogListener(this))
                .show();
    }

    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_MEDIA) {
            // The list arrives as a serialized extra, so each MediaObj comes without its
            // thumbnail.
            List<MediaObj> media = (List<MediaObj>) data.getSerializableExtra("media_select");
            if (media != null) {
                for (MediaObj obj : media) {
                    addAttachmentIfUnderLimit(attachmentOf(obj.getPath(), obj.getName(), obj.getSize()));
                }
            }
            // The list is redrawn once after the whole batch, not once per file.
            updateAttachmentViews();
        } else if (requestCode == REQUEST_PICK_FILES) {
            List<File> files = (List<File>) data.getSerializableExtra("files_select");
            if (files != null) {
                for (File file : files) {
                    addAttachmentIfUnderLimit(attachmentOf(file.getAbsolutePath(), file.getName(), file.length()));
                }
            }
            updateAttachmentViews();
        } else if (requestCode == REQUEST_PICK_CONTACT && pickContactTarget != null) {
            // When no field started the picker, pickContactTarget is null and the result is
            // dropped.
            pickContactTarget.addContact(data.getStringExtra("to_address"), data.getStringExtra("to_address_full_name"));
        }
    }

    public static EmailAttachmentFile attachmentOf(String path, String name, long size) {
        EmailAttachmentFile file = new EmailAttachmentFile();
        // The path doubles as the id, so the same file picked twice gets the same id.
        file.id = path;
        file.path = path;
        file.name = name;
        file.size = size;
        // sendEmail and saveDraft read a local file's path from the path store, by id.
        file.setPathDownloaded(path);
        return file;
    }

    /**
     * The add button of a recipient field picks a contact for that field.
     */
    @Override
    public void onInputViewClicked(InputMoreMailsView view) {
        // Remembered so onActivityResult knows whether To, Cc or Bcc gets the contact.
        pickContactTarget = view;
        startActivityForResult(new Intent(this, ContactActivity.class), REQUEST_PICK_CONTACT);
    }

    @Override
    public void onInputFocusChanged(InputMoreMailsView view, boolean hasFocus) {
    }

    @Override
    public void onInputTextChanged(InputMoreMailsView view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed, so its window is not
        // leaked.
        if (attachmentProgressDialog != null && attachmentProgressDialog.isShowing()) {
            attachmentProgressDialog.dismiss();
        }
    }
}
