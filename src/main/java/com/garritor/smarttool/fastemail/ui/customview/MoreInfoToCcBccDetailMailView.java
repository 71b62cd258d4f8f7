/*
 * Shows the recipients of an email on a detail screen. The first To and the first Cc/Bcc address
 * each sit in a tappable text view, and any further ones go into a MultiLetterMailsView below it.
 * bindEmail turns the email's Contact lists into Account objects, keeps them in toAccounts and
 * ccAccounts and sets which rows are visible. onClick later reads the first entry of those lists
 * to open contact info in MailDetailActivity. Bcc addresses are added only for emails in the
 * current account's sent folder.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

import app.email.dao.AccountManager;
import app.main.Utils;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoToCcBccDetailMailView extends RelativeLayout implements View.OnClickListener {
    public MyLetterTextView toText;
    public TextView ccBccTitle;
    public MultiLetterMailsView toView;
    public MultiLetterMailsView ccBccView;
    public MyLetterTextView ccBccText;
    public View ccBccLayout;
    public TextView noReceiptText;
    public View contentView;
    public LayoutInflater inflater;
    public Email email;
    public List<Account> toAccounts;
    public List<Account> ccAccounts;

    public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the lookups below find its children.
        contentView = inflater.inflate(R.layout.more_info_to_cc_bcc_mail_view,
                this, true);
        toText = contentView.findViewById(R.id.tv_to_mail);
        ccBccTitle = contentView.findViewById(R.id.tv_title_cc_bcc);
        ccBccText = contentView.findViewById(R.id.tv_cc_bcc_mail);
        toView = findViewById(R.id.more_to_view);
        ccBccView = findViewById(R.id.more_cc_bcc_view);
        ccBccLayout = contentView.findViewById(R.id.rlt_cc_bcc);
        noReceiptText = contentView.findViewById(R.id.tv_no_receipt);
        toText.setOnClickListener(this);
        ccBccText.setOnClickListener(this);
    }

    private Account getCurrentAccount() {
        return AccountManager.getCurrentAccount();
    }

    public final List<Account> buildBccAccounts(Email email) {
        // Bcc accounts carry the address as full name and no account email; a null bcc list gives
        // an empty list.
        List<Account> bccAccounts = new ArrayList<>();
        if (email.bccAddress == null) {
            return bccAccounts;
        }
        for (Contact contact : email.bccAddress) {
            Account account = new Account();
            account.setFullName(contact.email);
            bccAccounts.add(account);
        }
        return bccAccounts;
    }

    public void bindEmail(Email email) {
        this.email = email;

        // A null email is stored, but the views keep their previous content.
        if (email == null) {
            return;
        }

        List<Account> listToAddress = new ArrayList<>();
        // Each To contact becomes an Account holding its display text and address.
        for (Contact contact : email.toAddress) {
            Account account = new Account();
            account.setFullName(contact.getDisplayInfo());
            account.setAccountEmail(contact.email);
            listToAddress.add(account);
        }
        toAccounts = listToAddress;

        if (!toAccounts.isEmpty()) {
            toText.setVisibility(VISIBLE);
            noReceiptText.setVisibility(GONE);
            toText.setText(toAccounts.get(0));
            // The first recipient already sits in toText; entries from index 1 on fill toView,
            // which is hidden when there are none.
            if (Utils.subListFrom(1, toAccounts).isEmpty()) {
                toView.setVisibility(GONE);
            } else {
                toView.setData(Utils.subListFrom(1, toAccounts));
                toView.setVisibility(VISIBLE);
            }
        } else {
            toText.setVisibility(GONE);
            noReceiptText.setVisibility(VISIBLE);
            // The no-recipient text, wrapped in angle brackets, takes the place of the To row.
            noReceiptText.setText("<" + getContext().getString(R.string.title_no_to_account) + ">");
        }

        /* CC Bcc */
        List<Account> listCcAddress = new ArrayList<>();
        for (Contact contact : email.ccAddress) {
            Account account = new Account();
            account.setFullName(contact.getDisplayInfo());
            account.setAccountEmail(contact.email);
            listCcAddress.add(account);
        }
        ccAccounts = listCcAddress;
        // Bcc is appended only when the folder matches the current account's sent folder; e.g. a
        // sent email with one Cc and two Bcc contacts gives three entries, with the Cc first.
        if (email.folderName.equals(getCurrentAccount().getFolderNameSent())) {
            ccAccounts.addAll(buildBccAccounts(email));
        }

        if (!ccAccounts.isEmpty()) {
            ccBccLayout.setVisibility(VISIBLE);
            // The title switches to the Cc/Bcc string whenever the email has Bcc contacts.
            ccBccTitle.setText(getContext().getString(buildBccAccounts(email).isEmpty() ? R.string.title_cc : R.string.title_cc_bcc));
            ccBccText.setText(ccAccounts.get(0));
            if (Utils.subListFrom(1, ccAccounts).isEmpty()) {
                ccBccView.setVisibility(GONE);
            } else {
                ccBccView.setVisibility(VISIBLE);
                ccBccView.setData(Utils.subListFrom(1, ccAccounts));
            }
        } else {
            ccBccLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each text view opens contact info for the first account of its list, only inside a
        // MailDetailActivity, and relies on bindEmail having filled that list.
        switch (v.getId()) {
            case R.id.tv_to_mail:
                if (getContext() instanceof MailDetailActivity) {
                    ((MailDetailActivity) getContext()).showContactInfo(toAccounts.get(0).getDisplayInfo(), toText.getText());
                }
                break;

            case R.id.tv_cc_bcc_mail:
                if (getContext() instanceof MailDetailActivity) {
                    ((MailDetailActivity) getContext()).showContactInfo(ccAccounts.get(0).getDisplayInfo(), ccBccText.getText());
                }
                break;
        }
    }

    public void setMoreCcBccMails(ArrayList<String> moreCcBccMails) {
        // A null or empty list hides the extra row; otherwise the list goes straight to it, and
        // the first-entry views and stored account lists are left unchanged.
        if (moreCcBccMails == null || moreCcBccMails.isEmpty()) {
            ccBccView.setVisibility(GONE);
        } else {
            ccBccView.setData(moreCcBccMails);
            ccBccView.setVisibility(VISIBLE);
        }
    }

    public void setMoreReceiveMails(ArrayList<String> listToAddress) {
        if (listToAddress == null || listToAddress.isEmpty()) {
            toView.setVisibility(GONE);
        } else {
            toView.setData(listToAddress);
            toView.setVisibility(VISIBLE);
        }
    }
}
