/*
 * Single address chip: a letter avatar beside a text, inflated from one layout by both
 * constructors. setText(Account) keeps the account for clicks and shows its display text. Tapping
 * either the avatar or the text opens contact info for that account when the context is a
 * MailDetailActivity. The bottom and right spacer views start hidden and are shown by
 * setMarginsVisible.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;

import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;
import app.mailbox.shared.common.helper.VisibilityUtils;
import app.mail.core.main.helper.TextTransformation;

public class MyLetterTextView extends RelativeLayout implements View.OnClickListener {
    public View marginBottomView;
    public View marginRightView;
    public TextView contentText;
    public ImageView avatarView;
    public View rootView;
    public LayoutInflater inflater;
    /**
     * MultiLetterMailsView reads this through getSize when packing chips into rows; nothing in
     * this class assigns it.
     */
    public int size;
    public Account account;

    public MyLetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MyLetterTextView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public void setMarginsVisible(boolean visible) {
        VisibilityUtils.setVisibility(visible ? View.VISIBLE : View.GONE, marginBottomView, marginRightView);
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.letter_text_view,
                this, true);

        avatarView = rootView.findViewById(R.id.imv_letter);
        contentText = rootView.findViewById(R.id.tv_content);
        contentText.setTransformationMethod(TextTransformation.getInstance());
        marginBottomView = rootView.findViewById(R.id.margin_bottom);
        marginRightView = rootView.findViewById(R.id.margin_right);
        // Margins start hidden; MultiLetterMailsView turns them on for each chip it creates.
        setMarginsVisible(false);
        avatarView.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return contentText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (getContext() instanceof MailDetailActivity) {
            // Clicks do nothing until setText(Account) has stored an account.
            if (account != null) {
                ((MailDetailActivity) getContext()).showContactInfo(account.getDisplayInfo(), account.getAccountEmail());
            }
        }
    }

    public void setText(Account account) {
        this.account = account;
        setText(account.getDisplayInfo());
    }

    private void setText(String s) {
        contentText.setText(s);

        // A null or blank text hides the avatar instead of drawing a letter from it.
        if (!Utils.isNullOrBlank(s)) {
            AvatarHelper.showLetterAvatar(avatarView, s);
        } else {
            avatarView.setVisibility(GONE);
        }
    }
}
