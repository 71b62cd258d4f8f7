/*
 * Binds the account row's views into an AccountMailAdapter.MyViewHolder and turns taps on the row
 * container into calls to the adapter's AccountClickListener. The holder's position, set in
 * onBindViewHolder, chooses which account is reported. unbind releases the fields and the click
 * listener, and a second call throws IllegalStateException.
 */
package com.garritor.smarttool.fastemail.ui.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

import app.mail.client.core.utils.AvatarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountMailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public AccountMailAdapter.MyViewHolder target;

  public View rltContainerView;

  public AccountMailAdapter$MyViewHolder_ViewBinding(final AccountMailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fails fast with the quoted field name if rlt_container is not in the row layout.
    view = Utils.findRequiredView(source, R.id.rlt_container, "field 'rltContainer' and method 'onClick'");
    target.rltContainer = view;
    rltContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Adds the AvatarHelper fast-click check on top of the debouncing listener.
        if (!AvatarHelper.isFastClick() && view.getId() == R.id.rlt_container) {
          AccountMailAdapter adapter = target.getOwnerAdapter();
          AccountMailAdapter.AccountClickListener listener = adapter.listener;
          if (listener != null) {
            // Uses the position stored at bind time; for example, a holder last bound at position
            // 2 reports accounts.get(2) and 2.
            listener.onAccountClick(adapter.accounts.get(target.position), target.position);
          }
        }
      }
    });
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    target.ivPointer = Utils.findRequiredViewAsType(source, R.id.iv_pointer, "field 'ivPointer'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountMailAdapter.MyViewHolder target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.imvAvatarLetter = null;
    target.ivPointer = null;

    rltContainerView.setOnClickListener(null);
    rltContainerView = null;
  }
}
