/*
 * Shows the account list as avatar rows, drawing either a Glide-loaded thumbnail or a letter
 * drawable, and marks the current account with a pointer icon. Each bind stores its position in
 * the holder, and the generated binding class reads that position, together with the holder's
 * owner adapter, to send row taps to listener. Callers change the data by writing accounts
 * directly.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.email.dao.AccountManager;
import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountMailAdapter extends RecyclerView.Adapter {

    public List<Account> accounts = new ArrayList<>();
    public Context context;
    public AccountClickListener listener;

    public AccountMailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type covers all positions.
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The parent is passed only for layout parameters; RecyclerView attaches the row itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_email, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Stored so a later row tap reports the account at this position.
        viewHolder.position = position;
        Account account = accounts.get(position);

        // The letter drawable is built on every bind but shown only when there is no thumbnail.
        Drawable letterDrawable = AvatarHelper.createLetterDrawable(account.getDisplayInfo());
        // With a thumbnail, the letter view is hidden and Glide fills the circular avatar.
        if (!Utils.isNullOrBlank(account.getThumbnailUrl())) {
            viewHolder.imvAvatarLetter.setVisibility(View.GONE);
            String thumbnailUrl = account.getThumbnailUrl();
            CircleImageView imgAvatar = viewHolder.imgAvatar;
            // Load the thumbnail into the avatar view
            if (context != null && !Utils.isNullOrBlank(thumbnailUrl) && imgAvatar != null) {
                RequestManager requestManager = Glide.with(context);
                RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
                requestBuilder = requestBuilder.load(thumbnailUrl);
                requestBuilder.into(imgAvatar);
            }
        } else {
            // Without a thumbnail, the letter drawable takes the avatar's place.
            viewHolder.imvAvatarLetter.setVisibility(View.VISIBLE);
            viewHolder.imvAvatarLetter.setImageDrawable(letterDrawable);
        }


        // Check pointer on this account
        if (TextUtils.equals(account.getAccountEmail(), AccountManager.getCurrentAccountEmail())) {
            viewHolder.ivPointer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPointer.setVisibility(View.GONE);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlt_container)
        public View rltContainer;
        @BindView(R.id.img_avatar)
        public CircleImageView imgAvatar;
        @BindView(R.id.imv_avatar_letter)
        public ImageView imvAvatarLetter;
        @BindView(R.id.iv_pointer)
        public ImageView ivPointer;
        /**
         * Row index from the latest onBindViewHolder, read by the binding's click handler.
         */
        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and attaches the row click handler.
            ButterKnife.bind(this, itemView);
        }

        // Adapter that created this holder
        AccountMailAdapter getOwnerAdapter() {
            // Gives the binding class access to accounts and listener.
            return AccountMailAdapter.this;
        }
    }

    public interface AccountClickListener {
        void onAccountClick(Account account, int position);
    }
}
