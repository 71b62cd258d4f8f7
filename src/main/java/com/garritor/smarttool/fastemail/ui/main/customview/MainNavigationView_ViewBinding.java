/*
 * Wires MainNavigationView to its layout: assigns the account list, name, address and folder
 * container fields, and attaches debounced click handlers that call onChangeAccount,
 * onClickSignOut and gotoSetting. Five menu items are looked up and type-checked, so the layout
 * must contain them, but they are kept only in locals. unbind clears the four fields, detaches the
 * three listeners and throws on a second call.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class MainNavigationView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor, null after unbind; unbind checks it to refuse a second call.
   */
  public MainNavigationView target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View btnAllAccountMailView;

  public View btnSignOutView;

  public View btnSettingView;

  public MainNavigationView_ViewBinding(
      final MainNavigationView target, View source) {
    this.target = target;

    // findRequiredViewAsType does lookup and cast in one step and throws if the id is missing or
    // the view is not a RecyclerView.
    target.rcAccounts = Utils.findRequiredViewAsType(source, R.id.rc_accounts, "field 'rcAccounts'", RecyclerView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvMailAddress = Utils.findRequiredViewAsType(source, R.id.tv_mail_address, "field 'tvMailAddress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_all_account_mail, "field 'btnAllAccountMail' and method 'onChangeAccount'");
    // The cast result is only a local; the check still fails early if the layout holds another
    // widget type.
    ImageButton btnAllAccountMail = Utils.castView(view, R.id.btn_all_account_mail, "field 'btnAllAccountMail'", ImageButton.class);
    btnAllAccountMailView = view;
    // These handlers take no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAccount();
      }
    });
    // Each lookup throws if the item is missing or not a NavigationItemView, even though the
    // results stay local.
    NavigationItemView menuNavInbox = Utils.findRequiredViewAsType(source, R.id.menu_nav_inbox, "field 'menuNavInbox'", NavigationItemView.class);
    NavigationItemView menuNavSent = Utils.findRequiredViewAsType(source, R.id.menu_nav_sent, "field 'menuNavSent'", NavigationItemView.class);
    NavigationItemView menuNavDraft = Utils.findRequiredViewAsType(source, R.id.menu_nav_draft, "field 'menuNavDraft'", NavigationItemView.class);
    NavigationItemView menuNavTrash = Utils.findRequiredViewAsType(source, R.id.menu_nav_trash, "field 'menuNavTrash'", NavigationItemView.class);
    NavigationItemView menuNavSpam = Utils.findRequiredViewAsType(source, R.id.menu_nav_spam, "field 'menuNavSpam'", NavigationItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onClickSignOut'");
    TextView btnSignOut = Utils.castView(view, R.id.btn_sign_out, "field 'btnSignOut'", TextView.class);
    btnSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignOut();
      }
    });
    // llFolder is the container that switchAccount fills with folder items.
    target.llFolder = Utils.findRequiredViewAsType(source, R.id.llFolder, "field 'llFolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'gotoSetting'");
    ImageButton btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSetting();
      }
    });
  }

  @Override
  public void unbind() {
    MainNavigationView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned on the view are cleared.
    target.rcAccounts = null;
    target.tvFullName = null;
    target.tvMailAddress = null;
    target.llFolder = null;

    // Detaching the listeners stops these buttons from calling the unbound view.
    btnAllAccountMailView.setOnClickListener(null);
    btnAllAccountMailView = null;
    btnSignOutView.setOnClickListener(null);
    btnSignOutView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
