/*
 * Prepares a forward of an existing email on the compose screen it extends. handleIncomingIntent
 * obtains editingEmail from a parcel extra or from the database, and only then calls
 * fillComposeFields and buildForwardHeader, which both read it. fillComposeFields sets the subject
 * counter, the attachments and the inline files. buildMessageHtml later joins the editor text, the
 * signature, forwardHeader and the quoted original body into messageHtml. The detail button shows
 * the quoted original in a WebView, and inline-image download events from EventBus re-render it
 * while the screen is started.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;

import app.mail.StoreHolder;
import app.email.dao.EmailDbHelper;
import app.main.Utils;
import com.onegravity.rteditor.api.format.RTFormat;
import io.reactivex.functions.Consumer;
import app.mail.client.core.utils.AvatarHelper;
import app.mailbox.shared.common.helper.VisibilityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardActivity extends ComposeMailActivity {
    /**
     * Set by buildForwardHeader; while it is null, buildMessageHtml uses an empty string in its
     * place.
     */
    public String forwardHeader;


    /**
     * The result is the editor HTML, the signature, a break, forwardHeader, a break and the
     * original body in a bordered div; editingEmail must be set first, because its body is read
     * directly.
     */
    @Override
    public void buildMessageHtml() {
        // Fill the editor text
        editorText = editor.getText(RTFormat.HTML);

        String s;
        s = edtMySignature.getText().toString();

        if (s.contains(Account.getSignatureDefault(this))) {
            s = s.replace(Account.getSignatureDefault(this), buildSignatureHtml());
        }
        if (s.contains(buildSignatureHtml())) {
            // The default signature text has just been turned into signature HTML. That HTML is
            // hidden behind a token because Html.toHtml escapes markup and Linkify may add links
            // inside it. The token is swapped back after conversion, so the signature markup stays
            // intact.
            s = s.replace(buildSignatureHtml(), ":eMaiOnlinelMyKeyYo:");
        }
        Spannable spanText = new SpannableString(s);
        Linkify.addLinks(spanText, Linkify.ALL);
        s = Html.toHtml(spanText);
        if(s.contains(":eMaiOnlinelMyKeyYo:")){
            s = s.replace(":eMaiOnlinelMyKeyYo:", buildSignatureHtml());
        }
         messageHtml = editorText + s
                + "<br/>"
                + (forwardHeader == null ? "" : forwardHeader)
                + "<br/>"
                + "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" +
                editingEmail.body
                + "</div>";
    }

    /**
     * The draft folder here and the draft id in getDraftServerId both come from the forwarded
     * email, so editingEmail must be loaded before either is asked for.
     */
    @Override
    public String getDraftFolderName() {
        return editingEmail.folderName;
    }

    @Override
    public void openAttachment(EmailAttachmentFile attachment, int attachPosition) {
        super.openAttachment(attachment, attachPosition);
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        // Without a parcelable email, the email is fetched by the id and folder extras. Filling
        // the fields and building the header then wait inside the callback, since both read
        // editingEmail.
        editingEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");

        if (editingEmail == null) {
            String passEmailId = intent.getStringExtra("pass_email_id");
            String passEmailFolderName = intent.getStringExtra("pass_email_folder_name");
            EmailDbHelper.getInstance().getEmail(passEmailId, passEmailFolderName, new Consumer<Email>() {
                @Override public void accept(Email result) {
                    editingEmail = result;
                    fillComposeFields();
                    buildForwardHeader();
                }
            });
        } else {
            fillComposeFields();
            buildForwardHeader();
        }
    }

    @Override
    public String getDraftServerId() {
        return editingEmail.emailId;
    }

    /**
     * Uses the first To address as the recipient, or a localized placeholder in angle brackets
     * when there is none. It joins the forward title, sender, recipient, formatted date and
     * subject with their labels, separated by spaces, after a leading newline.
     */
    public final void buildForwardHeader() {
        String senderEmail;
        if (editingEmail.toAddress != null && !editingEmail.toAddress.isEmpty()) {
            senderEmail = editingEmail.toAddress.get(0).email;
        } else {
            senderEmail = "<" + getString(R.string.title_no_to_account) + ">";
        }
        String forward = Utils.joinWithSpace(titleForwardFirst,
                editingEmail.fromAddress,
                titleFwdTo, senderEmail, titleDateFwd,
                Utils.formatMessageTime(BaseApplication.instance, editingEmail.dateLong),
                titleSubjectFwd, editingEmail.subject);

        forwardHeader = "\n" + forward;
    }

    /**
     * First fills missing download paths from pathStore by attachment id, so the second pass sees
     * every known path. It then rewrites each cid reference and wraps the result in the same
     * bordered div that buildMessageHtml uses.
     */
    public final String buildInlineBody() {
        String body = editingEmail.body;
        if (editingEmail.inlineFiles != null && editingEmail.inlineFiles.size() > 0) {
            for (EmailAttachmentFile att : editingEmail.inlineFiles) {
                if (TextUtils.isEmpty(att.getPathDownloaded())) {
                    String inlinePath = StoreHolder.getInstance().pathStore.getPath(att.id);
                    if (!TextUtils.isEmpty(inlinePath)) {
                        att.setPathDownloaded(inlinePath);
                    }
                }
            }
        }
        if (editingEmail != null && editingEmail.inlineFiles != null && editingEmail.inlineFiles.size() > 0) {
            for (EmailAttachmentFile att : editingEmail.inlineFiles) {
                String cid = att.id.replace("<", "").replace(">", "");
                if (body.contains(cid)) {
                    if (TextUtils.isEmpty(att.getPathDownloaded())) {
                        body = body.replace("cid:" + cid, "file://" + Utils.getSvgPath());
                    } else {
                        body = body.replace("cid:" + cid, "file://" + att.getPathDownloaded())
                                .replace("width", "w")
                                .replace("height", "h");
                    }
                }
            }
        }

        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" +
                body
                + "</div>";
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop. The
     * first inline file with the event's id takes the new path. The preview reloads only if the
     * detail panel is visible; otherwise the path is used when the panel is next opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInlineEvent(EmailAttachmentFile event) {
        if (editingEmail == null || editingEmail.inlineFiles == null) return;
        for (EmailAttachmentFile inlineFile : editingEmail.inlineFiles) {
            if (inlineFile.id.equals(event.id)) {
                inlineFile.setPathDownloaded(event.getPathDownloaded());
                if (lnlDetailMail != null && lnlDetailMail.getVisibility() == View.VISIBLE) {
                    String body = forwardHeader
                            + buildInlineBody();
                    wvDetailReplyMail.loadDataWithBaseURL(null, Utils.wrapEmailHtml(body), "text/html", "UTF-8", null);
                }
                break;
            }
        }
    }

    /**
     * Marks the screen as a forward or reply, then fills the subject, attachments and inline
     * files. It ends by syncing fields from the views so the values set here are captured.
     */
    public void fillComposeFields() {
        isForwardOrReply = true;
        VisibilityUtils.setVisibility(View.VISIBLE, btnShowDetailMail);

        // fill subject
        if (editingEmail.subject == null) {
            editingEmail.subject = "";
        }
        String subject = editingEmail.subject;
        int fwCount = 0;

        String prefix = titleFwd0;

        final String matchString = titleFwd;

        // Each leading titleFwd is stripped and counted, so two of them give fwCount 2 and the
        // subject becomes titleFwd0 plus "[3]:" and the rest. With none, a subject already holding
        // titleFwd0 "[4]:" becomes "[5]:", and any other subject gets titleFwd in front.
        while (subject.startsWith(matchString)) {
            subject = subject.substring(matchString.length()).trim();
            fwCount++;
        }

        if (fwCount > 0) {
            prefix += "[" + (fwCount + 1) + "]:";
            edtSubject.setText(Utils.joinWithSpace(prefix, subject));
        } else {
            prefix += "[";
            if (subject.startsWith(prefix) && subject.contains("]:")) {
                try {
                    // The number between "[" and "]:" is parsed. A non-number there makes
                    // parseInt throw, and the subject is shown unchanged.
                    String number = subject.substring(prefix.length(), subject.indexOf("]:"));
                    int counter = Integer.parseInt(number);
                    counter += 1;
                    String nextNumber = counter + "";
                    // only the counter right after the prefix is incremented
                    subject = subject.substring(0, prefix.length()) + nextNumber
                            + subject.substring(prefix.length() + number.length());
                    edtSubject.setText(subject);
                } catch (Exception e) {
                    edtSubject.setText(subject);
                }
            } else {
                edtSubject.setText(Utils.joinWithSpace(matchString, subject));
            }
        }

        inputToMailsView.requestFocus();

        if (editingEmail.attachFiles != null && editingEmail.attachFiles.size() > 0) {
            for (int i = 0; i < editingEmail.attachFiles.size(); i++) {
                EmailAttachmentFile f = editingEmail.attachFiles.get(i);
                // The downloaded path is set to the download directory joined with the file name.
                // Each file then goes through addAttachmentIfUnderLimit, and the attachment views
                // refresh once after the loop.
                String localPath = Utils.joinPath(Utils.getDownloadDir(), f.getName());
                if (!TextUtils.isEmpty(localPath)) {
                    f.setPathDownloaded(localPath);
                }
                addAttachmentIfUnderLimit(f);
            }
            updateAttachmentViews();
        }

        if (editingEmail.inlineFiles != null && editingEmail.inlineFiles.size() > 0) {
            for (int i = 0; i < editingEmail.inlineFiles.size(); i++) {
                EmailAttachmentFile f = editingEmail.inlineFiles.get(i);
                inlineFiles.add(f);
            }
        }
        // sync data
        syncFieldsFromViews();
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first, and every clicked view plays the click animation.
        // The detail button shows the panel, hides itself and loads the header and inline-resolved
        // body with JavaScript off.
        super.onClick(v);

        v.startAnimation(AvatarHelper.clickAnimation);

        if (v.getId() == R.id.btn_show_detail_mail) {
            VisibilityUtils.setVisibility(View.VISIBLE, lnlDetailMail);
            btnShowDetailMail.setVisibility(View.GONE);

            String body = forwardHeader
                    + buildInlineBody();
            wvDetailReplyMail.loadDataWithBaseURL(null, Utils.wrapEmailHtml(body), "text/html", "UTF-8", null);
            wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
            wvDetailReplyMail.getSettings().setUseWideViewPort(true);
            wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
            wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
            wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
            wvDetailReplyMail.setWebViewClient(webViewClient);
        }
    }


    /**
     * Paired with unregister in onStop, so onInlineEvent only fires while the screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
