/*
 * Shows a paged list of Email items in a RecyclerView. Each mail row is a swipeable layout with
 * action buttons and a tappable avatar, and a separate retry row passes its taps to
 * retryClickListener. onBindItemViewHolder fills a row through MailViewHolder.bind, then registers
 * it with the swipe manager. Row taps either toggle multi-selection or open the mail, and action
 * buttons send a numeric action code with the bound mail to the listener, which is cast to
 * MailFragment at each use. openSwipeLayout is shared by all rows, so starting to open one row
 * closes the one that last opened.
 */
package com.garritor.smarttool.fastemail.ui.main.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;

import com.daimajia.swipe.SimpleSwipeListener;

import app.mail.adapter.PagedMailAdapter;
import app.main.Utils;
import app.util.DebugLog;
import app.mail.client.core.utils.AvatarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class MailAdapter extends PagedMailAdapter<Email, RecyclerView.ViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
    /**
     * Layout of the row that most recently finished opening; it stays null until any row opens.
     */
    public SwipeLayout openSwipeLayout;
    /**
     * Typed as ItemActionListener, but each use in this class casts it to MailFragment, so any
     * other implementation fails with ClassCastException on the first tap or long press that
     * reaches a cast.
     */
    public ItemActionListener listener;
    public View.OnClickListener retryClickListener;
    /**
     * Read by bind, so a change affects only rows bound after it.
     */
    public boolean swipeEnabled = true;

    /**
     * The codes onClick sends are 1 read, 2 move, 3 flag, 4 spam, 5 delete, 6 snooze and 8 reply.
     */
    public interface ItemActionListener {

        void handleEmailAction(int action, Email email);
    }

    public class MailViewHolder extends RecyclerView.ViewHolder {
        public Email email;
        @BindView(R.id.view_main_container)
        public View rltMainContainer;
        @BindView(R.id.lnl_more_action_swipe_right)
        public View lnlMoreActionSwipeLeft;
        @BindView(R.id.lnl_more_action_swipe_left)
        public View lnlMoreActionSwipeRight;
        @BindView(R.id.img_avatar)
        public CircleImageView imvAvatar;
        @BindView(R.id.imv_avatar_letter)
        public ImageView imvAvatarLetter;
        @BindView(R.id.imv_status)
        public ImageView imvStatus;
        @BindView(R.id.imv_flag)
        public ImageView imvFlag;
        @BindView(R.id.imv_clip)
        public ImageView imvClip;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_mail_sender)
        public TextView tvMailSender;
        @BindView(R.id.tv_subject)
        public TextView tvSubject;
        @BindView(R.id.tv_short_mail_content)
        public TextView tvShortMailContent;
        @BindView(R.id.ic_check_item_inbox)
        public ImageView iconCheck;
        @BindView(R.id.swipe_layout)
        public SwipeLayout swipeLayout;

        @BindView(R.id.btn_read)
        public Button btnMarkRead;
        @BindView(R.id.btn_move)
        public Button btnMove;
        @BindView(R.id.btn_flag)
        public Button btnMarkFlag;
        @BindView(R.id.btn_spam)
        public Button btnMarkSpam;
        @BindView(R.id.btn_reply)
        public Button btnReply;
        @BindView(R.id.btn_snooze)
        public Button btnSnooze;
        @BindView(R.id.btn_delete)
        public Button btnDelete;
        @BindView(R.id.container_profile)
        public View avatarView;
        @BindDrawable(R.drawable.ic_spam_white)
        public Drawable drawableSpamWhite;
        @BindDrawable(R.drawable.ic_spam_orange)
        public Drawable drawableSpamOrange;
        @BindDrawable(R.drawable.ic_read_white)
        public Drawable drawableUnRead;
        @BindDrawable(R.drawable.ic_unread_white)
        public Drawable drawableRead;
        @BindString(R.string.str_read)
        public String read;
        @BindString(R.string.str_un_read)
        public String unRead;
        @BindString(R.string.str_make_flag)
        public String makeFlag;
        @BindString(R.string.str_make_unflag)
        public String makeUnflag;
        @BindString(R.string.action_unlike)
        public String spam;
        @BindString(R.string.action_remove_unlike)
        public String unSpam;

        /**
         * Views and resources must be bound first, because the text-style call and the swipe
         * listener below use those fields.
         */
        public MailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            AvatarHelper.applyTextStyle(tvMailSender, tvTime, tvSubject, tvShortMailContent);
            // When onOpen fires, this row's layout is recorded as openSwipeLayout. onStartOpen
            // closes whichever row is currently recorded.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout){
                    openSwipeLayout = MailViewHolder.this.swipeLayout;
                };

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Fires before this row opens, so the row recorded in openSwipeLayout closes
                    // with the library's default close.
                    closeSwipeLayout();
                }
            });
        }

        /**
         * position indexes items directly, so it must be within the current list. Every visual
         * property is set on each call, because a recycled holder otherwise keeps the previous
         * mail's state.
         */
        public void bind(int position) {
            // Keeping the mail on the holder lets click handlers act on the mail this row
            // currently shows.
            email = items.get(position);

            swipeLayout.setSwipeEnabled(swipeEnabled);

            // Runs on every bind, including rebinds of a recycled holder, and attaches the same
            // two action panels to the left and right edges.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, lnlMoreActionSwipeLeft);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, lnlMoreActionSwipeRight);

            btnMarkRead.setCompoundDrawablesRelativeWithIntrinsicBounds(null, email.isUnRead ? drawableUnRead : drawableRead, null, null);
            // Folder type 3 selects the orange spam icon and any other value the white one; for
            // example, a mail with folder type 3 gets the orange icon.
            btnMarkSpam.setCompoundDrawablesRelativeWithIntrinsicBounds(null, email.getFolderType() == 3 ?
                    drawableSpamOrange : drawableSpamWhite, null, null);

            // Each label names what a tap will do. An unread mail shows the read label, a flagged
            // mail shows makeUnflag, and a spam mail shows unSpam.
            btnMarkRead.setText(email.isUnRead ? read : unRead);
            btnMarkFlag.setText(email.isFlagged ? makeUnflag : makeFlag);
            btnMarkSpam.setText(email.isSpam() ? unSpam : spam);

            // The same display string is computed again below for the letter avatar.
            String sender = Utils.createAccountFromEmail(email).getDisplayInfo();
            tvMailSender.setText(sender);
            tvTime.setText(Utils.formatMessageTime(BaseApplication.context, email.dateLong));
            // A null or blank subject is replaced with the msg_no_subject_mail text.
            tvSubject.setText(Utils.isNullOrBlank(email.subject) ? BaseApplication.context.getString(R.string.msg_no_subject_mail) : email.subject);
            // Unread mails are shown in bold
            if (email != null) {
                // Style is reset to NORMAL for read mails too, so a recycled row does not stay
                // bold from an earlier unread mail.
                for (TextView textView : new TextView[]{tvTime, tvSubject, tvMailSender}) {
                    textView.setTypeface(null, email.isUnRead ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
            // A null or blank snippet shows as an empty string.
            tvShortMailContent.setText(Utils.isNullOrBlank(email.snippet) ? "" : email.snippet);
            imvStatus.setVisibility(email.isUnRead ? View.VISIBLE : View.GONE);
            // The clip icon uses INVISIBLE and keeps its space in the layout, whereas status and
            // flag use GONE and collapse.
            imvClip.setVisibility(email.isContainAttachment ? View.VISIBLE : View.INVISIBLE);
            imvFlag.setVisibility(email.isFlagged ? View.VISIBLE : View.GONE);
            AvatarHelper.setLetterAvatar(imvAvatarLetter, Utils.createAccountFromEmail(email).getDisplayInfo());
            applyItemSelection(email.isSelected);
        }

        /**
         * A selected row gets the bg_selector background and shows the check in place of both
         * avatars, and its avatar container is visible even when avatars are turned off. An
         * unselected row reads KEY_ENABLE_SHOW_AVATAR from Paper storage, defaulting to true, to
         * decide whether to show the container.
         */
        public final void applyItemSelection(boolean isSelected) {
            if (isSelected) {
                rltMainContainer.setBackgroundColor(itemView.getResources().getColor(R.color.bg_selector));
                avatarView.setVisibility(View.VISIBLE);
                iconCheck.setVisibility(View.VISIBLE);
                imvAvatar.setVisibility(View.INVISIBLE);
                imvAvatarLetter.setVisibility(View.INVISIBLE);
            } else {
                if (!Paper.book().read("KEY_ENABLE_SHOW_AVATAR", true)) {
                    avatarView.setVisibility(View.GONE);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                }
                rltMainContainer.setBackgroundColor(itemView.getResources().getColor(R.color.white));
                iconCheck.setVisibility(View.INVISIBLE);
                imvAvatar.setVisibility(View.VISIBLE);
                imvAvatarLetter.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Flips this mail's selection, then has the fragment react to the new selection set.
         */
        public void toggleSelection() {
            toggleEmailSelection();
            ((MailFragment) MailAdapter.this.listener).handleSelectingMultiEmails();
        }

        @OnClick({R.id.view_main_container, R.id.container_profile,
                R.id.btn_read,
                R.id.btn_move,
                R.id.btn_flag,
                R.id.btn_spam,
                R.id.btn_reply,
                R.id.btn_snooze,
                R.id.btn_delete,
        })
        public void onClick(View view) {
            // One handler serves all nine bound ids and branches on the tapped view's id.
            switch (view.getId()) {
                case R.id.view_main_container:
                    // While any item is selected, a row tap toggles that row's selection instead
                    // of opening it. For example, with one mail selected, tapping a second mail
                    // selects it too.
                    if (hasSelectedItems()) {
                        toggleSelection();
                        return;
                    }
                    MailFragment fragment = (MailFragment) MailAdapter.this.listener;
                    DebugLog.log(new Object[]{"MailFragment onItemClick"});
                    PagedMailAdapter fragmentAdapter = fragment.adapter;
                    // Nothing opens when the fragment's adapter is null or empty. Otherwise the
                    // open swipe row is reset and the fragment's selection cleared before the mail
                    // opens.
                    if (fragmentAdapter != null && fragmentAdapter.getItemCount() != 0) {
                        fragment.adapter.resetSwipeLayout();
                        fragment.clearSelection();
                        fragment.openMailDetail(email);
                    }
                    break;
                case R.id.container_profile:
                    // The avatar tap toggles selection even when no other item is selected.
                    toggleSelection();
                    break;
                // Each action button passes its own fixed action code with the bound mail, then
                // calls close on the row's swipe layout. Read and flag pass false as the first
                // argument; the other actions pass true.
                case R.id.btn_read:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(1, email);
                    swipeLayout.close(false, true);
                    break;
                case R.id.btn_move:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(2, email);
                    swipeLayout.close(true, true);
                    break;
                case R.id.btn_flag:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(3, email);
                    swipeLayout.close(false, true);
                    break;
                case R.id.btn_spam:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(4, email);
                    swipeLayout.close(true, true);
                    break;
                case R.id.btn_reply:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(8, email);
                    swipeLayout.close(true, true);
                    break;
                case R.id.btn_snooze:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(6, email);
                    swipeLayout.close(true, true);
                    break;
                case R.id.btn_delete:
                    ((MailFragment) MailAdapter.this.listener).handleEmailAction(5, email);
                    swipeLayout.close(true, true);
                    break;
            }
        }


        @OnLongClick({R.id.view_main_container})
        public boolean onItemLongClick(View view) {
            toggleEmailSelection();
            ((MailFragment) MailAdapter.this.listener).handleSelectingMultiEmails();
            return true;
        }

        public final void toggleEmailSelection() {
            // The new value is written to email and to the first item in items with an equal
            // emailId. That second write matters when items holds a different object for the same
            // mail. Each item checked before the match needs a non-null emailId, or equals throws.
            // The row is repainted at the end.
            final boolean isSelected = !email.isSelected;
            email.isSelected = isSelected;
            for (Email item : items) {
                if (item.emailId.equals(email.emailId)) {
                    item.isSelected = isSelected;
                    break;
                }
            }

            applyItemSelection(isSelected);
        }
    }

    /**
     * items is passed to PagedMailAdapter, which owns the list; listener must be a MailFragment
     * for taps to work.
     */
    public MailAdapter(List<Email> items, ItemActionListener listener) {
        super(items);
        this.listener = listener;
    }

    /**
     * Closes the recorded row with the library's default close; does nothing when no row has
     * opened yet.
     */
    public void closeSwipeLayout() {
        if (openSwipeLayout != null) {
            openSwipeLayout.close();
        }
    }

    /**
     * Like closeSwipeLayout, but passes false as close's first argument, as the read and flag
     * buttons do; the row is opened mail detail uses this.
     */
    public void resetSwipeLayout() {
        if (openSwipeLayout != null) {
            openSwipeLayout.close(false, true);
        }
    }

    /**
     * Empties the list, e.g. before a new server search.
     */
    public void clearItems() {
        // Hands updateItems a new empty list rather than clearing the current list in place.
        updateItems(new ArrayList<>());
    }

    /**
     * Clears the selection through the fragment, which also ends the action mode.
     */
    public void clearSelection() {
        ((MailFragment) listener).clearSelection();
    }

    /**
     * A null items list counts as no selection; the loop stops at the first selected mail.
     */
    public boolean hasSelectedItems() {
        if (items == null) {
            return false;
        }
        boolean hasSelectedItems = false;
        for (Email email : items
                ) {
            if (email.isSelected) {
                hasSelectedItems = true;
                break;
            }
        }

        return hasSelectedItems;
    }

    /**
     * After binding, ties the row's SwipeLayout to the swipe manager, or updates its position when
     * the row is recycled.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MailViewHolder) holder).bind(position);
        // Register the item's swipe layout with the swipe manager, or update its position when recycled
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same id, the one each row's SwipeLayout is bound from.
        return R.id.swipe_layout;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        // Delegates to createViewHolder, which builds a MailViewHolder from the inflated row view.
        return createViewHolder(view);
    }

    public MailViewHolder createViewHolder(View view) {
        return new MailViewHolder(view);
    }

    /**
     * A row whose only behavior is the retry button; taps are ignored while retryClickListener is
     * null.
     */
    public class RetryViewHolder extends RecyclerView.ViewHolder {
        public RetryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_retry)
        void onClick(View view) {
            if (retryClickListener != null) {
                retryClickListener.onClick(view);
            }
        }
    }
}
