package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.garritor.smarttool.fastemail.R;

/**
 * Wires MainNavigationView's fields and its account, sign-out and settings buttons.
 */
public class MainNavigationView_ViewBinding implements Unbinder {
  public MainNavigationView target;

  public View btnAllAccountMailView;

  public View btnSignOutView;

  public View btnSettingView;

  public MainNavigationView_ViewBinding(
      final MainNavigationView target, View source) {
    this.target = target;

    // These three references are stored on the target and cleared in unbind.
    target.rcAccounts = c_2.c(source, R.id.rc_accounts, "field 'rcAccounts'", RecyclerView.class);
    target.tvFullName = c_2.c(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvMailAddress = c_2.c(source, R.id.tv_mail_address, "field 'tvMailAddress'", TextView.class);
    View view;
    view = c_2.b(source, R.id.btn_all_account_mail, "field 'btnAllAccountMail' and method 'onChangeAccount'");
    // The button is held only in a local variable; just its view is kept, so unbind can detach the
    // listener.
    ImageButton btnAllAccountMail = c_2.a(view, R.id.btn_all_account_mail, "field 'btnAllAccountMail'", ImageButton.class);
    btnAllAccountMailView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onChangeAccount();
      }
    });
    // The five menu lookups are not stored on the target, so unbind has nothing of theirs to
    // clear.
    NavigationItemView menuNavInbox = c_2.c(source, R.id.menu_nav_inbox, "field 'menuNavInbox'", NavigationItemView.class);
    NavigationItemView menuNavSent = c_2.c(source, R.id.menu_nav_sent, "field 'menuNavSent'", NavigationItemView.class);
    NavigationItemView menuNavDraft = c_2.c(source, R.id.menu_nav_draft, "field 'menuNavDraft'", NavigationItemView.class);
    NavigationItemView menuNavTrash = c_2.c(source, R.id.menu_nav_trash, "field 'menuNavTrash'", NavigationItemView.class);
    NavigationItemView menuNavSpam = c_2.c(source, R.id.menu_nav_spam, "field 'menuNavSpam'", NavigationItemView.class);
    view = c_2.b(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onClickSignOut'");
    TextView btnSignOut = c_2.a(view, R.id.btn_sign_out, "field 'btnSignOut'", TextView.class);
    btnSignOutView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onClickSignOut();
      }
    });
    // llFolder is where switchAccount adds and removes the folder rows.
    target.llFolder = c_2.c(source, R.id.llFolder, "field 'llFolder'", LinearLayout.class);
    view = c_2.b(source, R.id.btn_setting, "field 'btnSetting' and method 'gotoSetting'");
    ImageButton btnSetting = c_2.a(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    btnSettingView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.gotoSetting();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is cleared first.
   */
  @Override
  public void unbind() {
    MainNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcAccounts = null;
    target.tvFullName = null;
    target.tvMailAddress = null;
    target.llFolder = null;

    // Only the three clickable views had listeners attached, so only those are detached.
    btnAllAccountMailView.setOnClickListener(null);
    btnAllAccountMailView = null;
    btnSignOutView.setOnClickListener(null);
    btnSignOutView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
