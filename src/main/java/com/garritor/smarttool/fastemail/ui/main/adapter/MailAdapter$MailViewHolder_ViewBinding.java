/*
 * Connects a MailAdapter.MailViewHolder to its row layout. The constructor looks up each required
 * child view under the row's root, stores it in the holder's fields, and attaches click and
 * long-click listeners that forward to the holder's onClick and onItemLongClick. It also loads the
 * drawables and strings the holder uses for its swipe-button icons and labels. unbind reverses
 * this: it nulls the holder's view fields, detaches every listener the constructor attached and
 * drops its own references. unbind may run only once per binding.
 */
package com.garritor.smarttool.fastemail.ui.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.garritor.smarttool.fastemail.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so whoever created the binding can release it later; target stays non-null
 * from construction until the first unbind.
 */
public class MailAdapter$MailViewHolder_ViewBinding implements Unbinder {
  public MailAdapter.MailViewHolder target;

  /**
   * This and the View fields below keep the views this binding put listeners on, so unbind can
   * still reach them after the holder's own fields have been nulled.
   */
  public View mainContainerView;

  public View readButtonView;

  public View moveButtonView;

  public View flagButtonView;

  public View spamButtonView;

  public View replyButtonView;

  public View snoozeButtonView;

  public View deleteButtonView;

  public View profileView;

  /**
   * Every lookup searches under source, the row's root view. A missing id, or a widget of the
   * wrong type, stops construction with an IllegalStateException whose message includes the
   * description string naming the field or method.
   */
  public MailAdapter$MailViewHolder_ViewBinding(MailAdapter.MailViewHolder target, View source) {
    this.target = target;

    View view;
    // The main container gets two listeners, a click and a long click, and both are tracked
    // through mainContainerView.
    view = Utils.findRequiredView(source, R.id.view_main_container, "field 'rltMainContainer', method 'onClick', and method 'onItemLongClick'");
    target.rltMainContainer = view;
    mainContainerView = view;
    // The library's debouncing wrapper collapses rapid repeat taps before doClick runs, so
    // target.onClick sees only the taps that get through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Whatever onItemLongClick returns becomes the long-click result; true consumes the press, so
    // Android performs no click afterwards.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onItemLongClick(v);
      }
    });
    // The swipe-right id fills lnlMoreActionSwipeLeft and the swipe-left id fills
    // lnlMoreActionSwipeRight, exactly as the @BindView annotations on the holder declare.
    target.lnlMoreActionSwipeLeft = Utils.findRequiredView(source, R.id.lnl_more_action_swipe_right, "field 'lnlMoreActionSwipeLeft'");
    target.lnlMoreActionSwipeRight = Utils.findRequiredView(source, R.id.lnl_more_action_swipe_left, "field 'lnlMoreActionSwipeRight'");
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imvAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    target.imvStatus = Utils.findRequiredViewAsType(source, R.id.imv_status, "field 'imvStatus'", ImageView.class);
    target.imvFlag = Utils.findRequiredViewAsType(source, R.id.imv_flag, "field 'imvFlag'", ImageView.class);
    target.imvClip = Utils.findRequiredViewAsType(source, R.id.imv_clip, "field 'imvClip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMailSender = Utils.findRequiredViewAsType(source, R.id.tv_mail_sender, "field 'tvMailSender'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvShortMailContent = Utils.findRequiredViewAsType(source, R.id.tv_short_mail_content, "field 'tvShortMailContent'", TextView.class);
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.ic_check_item_inbox, "field 'iconCheck'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // Each action button follows the same three steps. The view is found once, cast to Button for
    // the holder field (castView throws if it is not a Button), and the uncast view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnMarkRead' and method 'onClick'");
    target.btnMarkRead = Utils.castView(view, R.id.btn_read, "field 'btnMarkRead'", Button.class);
    readButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move, "field 'btnMove' and method 'onClick'");
    target.btnMove = Utils.castView(view, R.id.btn_move, "field 'btnMove'", Button.class);
    moveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flag, "field 'btnMarkFlag' and method 'onClick'");
    target.btnMarkFlag = Utils.castView(view, R.id.btn_flag, "field 'btnMarkFlag'", Button.class);
    flagButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnMarkSpam' and method 'onClick'");
    target.btnMarkSpam = Utils.castView(view, R.id.btn_spam, "field 'btnMarkSpam'", Button.class);
    spamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply' and method 'onClick'");
    target.btnReply = Utils.castView(view, R.id.btn_reply, "field 'btnReply'", Button.class);
    replyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_snooze, "field 'btnSnooze' and method 'onClick'");
    target.btnSnooze = Utils.castView(view, R.id.btn_snooze, "field 'btnSnooze'", Button.class);
    snoozeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The profile container is stored as a plain View, so no cast is done here, unlike the buttons
    // above.
    view = Utils.findRequiredView(source, R.id.container_profile, "field 'avatarView' and method 'onClick'");
    target.avatarView = view;
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Drawables and strings are resolved once per holder from the row's context, so every later
    // bind reuses the same objects rather than loading them again.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.drawableSpamWhite = ContextCompat.getDrawable(context, R.drawable.ic_spam_white);
    target.drawableSpamOrange = ContextCompat.getDrawable(context, R.drawable.ic_spam_orange);
    target.drawableUnRead = ContextCompat.getDrawable(context, R.drawable.ic_read_white);
    target.drawableRead = ContextCompat.getDrawable(context, R.drawable.ic_unread_white);
    target.read = res.getString(R.string.str_read);
    target.unRead = res.getString(R.string.str_un_read);
    target.makeFlag = res.getString(R.string.str_make_flag);
    target.makeUnflag = res.getString(R.string.str_make_unflag);
    target.unSpam = res.getString(R.string.action_remove_unlike);
    target.spam = res.getString(R.string.action_unlike);
  }

  @Override
  public void unbind() {
    MailAdapter.MailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, any code in the holder that touches these fields sees null.
    target.rltMainContainer = null;
    target.lnlMoreActionSwipeLeft = null;
    target.lnlMoreActionSwipeRight = null;
    target.imvAvatar = null;
    target.imvAvatarLetter = null;
    target.imvStatus = null;
    target.imvFlag = null;
    target.imvClip = null;
    target.tvTime = null;
    target.tvMailSender = null;
    target.tvSubject = null;
    target.tvShortMailContent = null;
    target.iconCheck = null;
    target.swipeLayout = null;
    target.btnMarkRead = null;
    target.btnMove = null;
    target.btnMarkFlag = null;
    target.btnMarkSpam = null;
    target.btnReply = null;
    target.btnSnooze = null;
    target.btnDelete = null;
    target.avatarView = null;

    // Listeners are removed through the binding's own references because the holder's fields are
    // already null. The anonymous listeners capture target, so detaching them stops the views from
    // holding on to the holder.
    mainContainerView.setOnClickListener(null);
    mainContainerView.setOnLongClickListener(null);
    mainContainerView = null;
    readButtonView.setOnClickListener(null);
    readButtonView = null;
    moveButtonView.setOnClickListener(null);
    moveButtonView = null;
    flagButtonView.setOnClickListener(null);
    flagButtonView = null;
    spamButtonView.setOnClickListener(null);
    spamButtonView = null;
    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
    snoozeButtonView.setOnClickListener(null);
    snoozeButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
