/*
 * Prepares a reply to an existing email on the compose screen it extends. handleIncomingIntent
 * reads editingEmail and replyType from the intent, fetching the email from the database when no
 * parcel is given. It then runs fillComposeFields and buildReplyHeader, which both need the email.
 * fillComposeFields picks recipients by replyType and by whether the email sits in the account's
 * folder with folderType 2, then sets inline files and a counted subject prefix. buildMessageHtml
 * joins the editor text, signature, quotedHeader and quoted body, and the detail WebView shows the
 * original, re-rendered by EventBus inline-file events while the screen is started.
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
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.compose.customview.EmailsCompletionViews;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

import app.mail.StoreHolder;
import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.main.Utils;
import com.onegravity.rteditor.api.format.RTFormat;
import io.reactivex.functions.Consumer;
import app.mail.client.core.utils.AvatarHelper;
import app.mailbox.shared.common.helper.VisibilityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyActivity extends ComposeMailActivity {
    /**
     * The date and sender line ending in a colon, built by buildReplyHeader; it is null until
     * then, and buildMessageHtml uses an empty string in its place.
     */
    public String quotedHeader;
    /**
     * Comes from the "type_repty_mail" extra and is 1 when that extra is absent. fillComposeFields
     * handles 1 and 2 and adds no recipients for other values.
     */
    public int replyType;

    /**
     * The signature HTML is hidden behind a token while Html.toHtml escapes and Linkify scans the
     * text, then restored. When editingEmail is null the quoted body is left out, leaving the
     * editor text, signature, breaks and header.
     */
    @Override
    public void buildMessageHtml() {
        editorText = editor.getText(RTFormat.HTML);

        String s;
        s = edtMySignature.getText().toString();

        if (s.contains(Account.getSignatureDefault(this))) {
            s = s.replace(Account.getSignatureDefault(this), buildSignatureHtml());
        }
        if (s.contains(buildSignatureHtml())) {
            s = s.replace(buildSignatureHtml(), ":eMaiOnlinelMyKeyYo:");
        }
        Spannable spanText = new SpannableString(s);
        Linkify.addLinks(spanText, Linkify.ALL);
        s = Html.toHtml(spanText);
        if(s.contains(":eMaiOnlinelMyKeyYo:")){
            s = s.replace(":eMaiOnlinelMyKeyYo:", buildSignatureHtml());
        }
        messageHtml= editorText + s
                 + "<br/>"
                + (quotedHeader == null ? "" : quotedHeader)
                + "<br/>"
                +(editingEmail != null ?
                ("<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" +
                        editingEmail.body
                        + "</div>") : "");
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        editingEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
        // Both extras are read before any lookup, so replyType is already set when the callback
        // calls fillComposeFields.
        replyType = intent.getIntExtra("type_repty_mail", 1);

        if (editingEmail == null) {
            String passEmailId = intent.getStringExtra("pass_email_id");
            String passEmailFolderName = intent.getStringExtra("pass_email_folder_name");

            // Without a parcel, filling and header building run in the lookup callback, once
            // editingEmail holds the result.
            EmailDbHelper.getInstance().getEmail(passEmailId, passEmailFolderName, new Consumer<Email>() {
                @Override public void accept(Email result) {
                    editingEmail = result;
                    fillComposeFields();
                    buildReplyHeader();
                }
            });
        } else {
            fillComposeFields();
            buildReplyHeader();
        }
    }

    /**
     * Joins the formatted date, titleFromReply and the sender address with spaces, after a newline
     * and ending with a colon. onClick rebuilds it before showing the detail view.
     */
    public final void buildReplyHeader() {
        String reply = Utils.joinWithSpace(
                Utils.formatMessageTime(BaseApplication.instance, editingEmail.dateLong)
                , titleFromReply, editingEmail.fromAddress);

        quotedHeader = "\n" + reply + ":";
    }

    /**
     * Missing inline paths are first taken from pathStore by id. Then "cid:" plus the bracket-free
     * id, for example "cid:img1@x" for "<img1@x>", becomes a file URL, or the Utils.getSvgPath
     * file while the image is not downloaded. The result sits in the bordered div that
     * buildMessageHtml also uses.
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
                        // These replaces act on the whole body, not only on this image tag.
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
     * Runs on the main thread while registered. The first inline file with the event's id takes
     * the new path, and the preview reloads only if the detail panel is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInlineEvent(EmailAttachmentFile event) {
        if (editingEmail == null || editingEmail.inlineFiles == null) return;
        for (EmailAttachmentFile inlineFile : editingEmail.inlineFiles) {
            if (inlineFile.id.equals(event.id)) {
                inlineFile.setPathDownloaded(event.getPathDownloaded());
                if (lnlDetailMail != null && lnlDetailMail.getVisibility() == View.VISIBLE) {
                    String body = quotedHeader
                            + buildInlineBody();
                    wvDetailReplyMail.loadDataWithBaseURL(null, Utils.wrapEmailHtml(body), "text/html", "UTF-8", null);
                }
                break;
            }
        }
    }

    /**
     * Copies the original Cc contacts with their names, dropping any whose email exactly equals
     * the current account's; for example, Cc [b, me] gives [b]. ccAddress must be non-null.
     */
    public List<Contact> getCcContacts() {
        List<Contact> listCc = new ArrayList<>();
        String emailAddress = AccountManager.getCurrentAccount().getAccountEmail();
        List<Contact> cc = editingEmail.ccAddress;
        for (int i = 0; i < cc.size(); i++) {
            if (!cc.get(i).email.equals(emailAddress)) {
                Contact c = new Contact(cc.get(i).email);
                c.name = cc.get(i).name;
                listCc.add(c);
            }
        }
        return listCc;
    }

    /**
     * Applies the same filter to the original To list, so the account's own address is left out.
     */
    public List<Contact> getToContacts() {
        List<Contact> listTo = new ArrayList<>();
        String emailAddress = AccountManager.getCurrentAccount().getAccountEmail();
        List<Contact> to = editingEmail.toAddress;
        for (int i = 0; i < to.size(); i++) {
            if (!to.get(i).email.equals(emailAddress)) {
                Contact c = new Contact(to.get(i).email);
                c.name = to.get(i).name;
                listTo.add(c);
            }
        }
        return listTo;
    }

    /**
     * Returns false when the folder list is null. Otherwise the first folder with folderType 2
     * decides, by comparing its apiName to the email's folder name; with no such folder the result
     * is false.
     */
    public final boolean isInSentFolder() {
        List<EmailFolder> listAnotherFolder = AccountManager.getCurrentAccount().listAnotherFolder;
        if (listAnotherFolder == null) {
            return false;
        }
        for (EmailFolder folder : listAnotherFolder) {
            if (folder.folderType == 2) {
                return editingEmail.folderName.equals(folder.apiName);
            }
        }
        return false;
    }

    public void fillComposeFields() {
        isForwardOrReply = true;
        VisibilityUtils.setVisibility(View.VISIBLE, btnShowDetailMail);

        // Type 1 addresses the original To list when isInSentFolder is true, and otherwise the
        // original sender.
        if (1 == replyType) {
            if(isInSentFolder()){
                inputToMailsView.addContacts(editingEmail.toAddress);
            }else{
                inputToMailsView.addContact(editingEmail.fromAddress, editingEmail.fromName);
            }
        } else if (2 == replyType) {
            // Type 2 in that folder sends to the original To list minus the account, or to the
            // account itself if that leaves nobody.
            if(isInSentFolder()){
                if(!getToContacts().isEmpty()){
                    inputToMailsView.addContacts(getToContacts());
                }else {
                    inputToMailsView.addContact(AccountManager.getCurrentAccount().getAccountEmail(), AccountManager.getCurrentAccount().getFullName());
                }
                // add cc contacts that are neither in the cc field yet nor among the original recipients
                InputMoreMailsView ccView = inputCcMailsView;
                List<Contact> ccContacts = getCcContacts();
                List<Contact> toAddress = editingEmail.toAddress;
                // The label lets the inner loop jump to the next cc contact. For example, To [a,
                // me] and Cc [b, a, me] give cc contacts [b, a]; a is skipped as an original To
                // address, and b is added unless the cc field already holds it.
                contactLoop:
                for (Contact contact : ccContacts) {
                    if (ccView.containsContact(contact)) {
                        continue;
                    }
                    for (Contact toContact : toAddress) {
                        if (contact.email.equals(toContact.email)) {
                            continue contactLoop;
                        }
                    }
                    EmailsCompletionViews completionView = ccView.completionView;
                    completionView.addObject(contact, "");
                }
            }else {
                // Otherwise To gets the sender, and cc gets the original To and Cc lists, with the
                // sender contact passed as the exception.
                inputToMailsView.addContact(editingEmail.fromAddress, editingEmail.fromName);
                Contact contact = new Contact(editingEmail.fromAddress);
                contact.name = editingEmail.fromName;
                inputCcMailsView.addContactsExcept(getToContacts(), contact);
                inputCcMailsView.addContactsExcept(getCcContacts(), contact);
            }
            // For type 2, focus goes to the cc field in both branches.
            inputCcMailsView.requestFocus();
        }
        // Inline files are added to the inherited list before the subject is set, for every
        // replyType.
        if (editingEmail.inlineFiles != null && editingEmail.inlineFiles.size() > 0) {
            for (int i = 0; i < editingEmail.inlineFiles.size(); i++) {
                EmailAttachmentFile f = editingEmail.inlineFiles.get(i);
                inlineFiles.add(f);
            }
        }

        if (editingEmail.subject == null) {
            editingEmail.subject = "";
        }

        String subject = editingEmail.subject;
        int replyCount = 0;

        String prefix = titleReply0;

        final String matchString = titleReply;

        // Leading titleReply prefixes are stripped and counted, so two of them give replyCount 2
        // and titleReply0 plus "[3]:" before the rest. With none, titleReply0 "[4]:" becomes
        // "[5]:", and any other subject gets titleReply in front.
        while (subject.startsWith(matchString)) {
            subject = subject.substring(matchString.length()).trim();
            replyCount++;
        }

        if (replyCount > 0) {
            prefix += "[" + (replyCount + 1) + "]:";
            edtSubject.setText(Utils.joinWithSpace(prefix, subject));
        } else {
            prefix += "[";
            if (subject.startsWith(prefix) && subject.contains("]:")) {
                try {
                    // The number up to "]:" is read. A non-number throws, and the subject is
                    // kept as is.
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
        // sync data
        syncFieldsFromViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.startAnimation(AvatarHelper.clickAnimation);

        // The parent handles the click first, and any view plays the animation. For the detail
        // button, the header is rebuilt, the panel is shown and the button is hidden. WebView
        // settings, with JavaScript off among them, are applied before the header and resolved
        // body load.
        if (v.getId() == R.id.btn_show_detail_mail) {
            VisibilityUtils.setVisibility(View.VISIBLE, lnlDetailMail);
            buildReplyHeader();
            btnShowDetailMail.setVisibility(View.GONE);
            wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
            wvDetailReplyMail.getSettings().setUseWideViewPort(true);
            wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
            wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
            wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
            String body = quotedHeader
                    + buildInlineBody();
            wvDetailReplyMail.loadDataWithBaseURL(null, Utils.wrapEmailHtml(body), "text/html", "UTF-8", null);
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
