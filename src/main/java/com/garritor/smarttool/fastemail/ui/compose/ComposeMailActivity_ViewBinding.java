/*
 * ButterKnife binding for ComposeMailActivity. The constructor looks up the compose screen's views
 * by ID and routes clicks on the show-details button through a debounced listener to the
 * activity's onClick. It also copies several string resources into the activity's title fields.
 * unbind nulls the view fields and removes that click listener, but leaves the string fields as
 * they are.
 */
package com.garritor.smarttool.fastemail.ui.compose;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;
import com.onegravity.rteditor.RTEditText;

public class ComposeMailActivity_ViewBinding implements Unbinder {
  public ComposeMailActivity target;

  /**
   * The details button is kept as a plain View only so unbind can detach its click listener later.
   */
  public View btnShowDetailMailView;

  public ComposeMailActivity_ViewBinding(final ComposeMailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar_top, "field 'mToolbar'", Toolbar.class);
    target.inputToMailsView = Utils.findRequiredViewAsType(source, R.id.input_to_mails_view, "field 'inputToMailsView'", InputMoreMailsView.class);
    target.inputCcMailsView = Utils.findRequiredViewAsType(source, R.id.input_cc_mails_view, "field 'inputCcMailsView'", InputMoreMailsView.class);
    target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
    target.edtSubject = Utils.findRequiredViewAsType(source, R.id.edt_subject, "field 'edtSubject'", EditText.class);
    target.rvAttachFiles = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachFiles'", RecyclerView.class);
    target.lnlAttachFiles = Utils.findRequiredView(source, R.id.lnl_attachs_files, "field 'lnlAttachFiles'");
    target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);

    // The description names both the field and the onClick method, so a missing view reports both
    // in the exception message.
    View detailButtonView = Utils.findRequiredView(source, R.id.btn_show_detail_mail, "field 'btnShowDetailMail' and method 'onClick'");
    // castView checks that the found view is an ImageButton before storing it. The uncast
    // reference is what gets the listener.
    target.btnShowDetailMail = Utils.castView(detailButtonView, R.id.btn_show_detail_mail, "field 'btnShowDetailMail'", ImageButton.class);
    btnShowDetailMailView = detailButtonView;
    // DebouncingOnClickListener drops further taps that arrive before the previous tap has been
    // dispatched, so onClick does not run twice for a quick double tap.
    detailButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through unchanged, so the activity's onClick can tell the
        // source apart by its ID.
        target.onClick(v);
      }
    });

    target.lnlDetailMail = Utils.findRequiredView(source, R.id.lnl_show_detail_mail, "field 'lnlDetailMail'");
    // The reply preview is bound as a plain WebView type, so only WebView members are available
    // through this field.
    target.wvDetailReplyMail = Utils.findRequiredViewAsType(source, R.id.wv_detail_reply_mail, "field 'wvDetailReplyMail'", WebView.class);
    target.edtMySignature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'edtMySignature'", EditText.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.rtEditText_1, "field 'editor'", RTEditText.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.rte_toolbar_container, "field 'toolbarContainer'", ViewGroup.class);
    target.tvFromMail = Utils.findRequiredViewAsType(source, R.id.tv_from_mail, "field 'tvFromMail'", TextView.class);
    target.rtlCcBcc = Utils.findRequiredViewAsType(source, R.id.rtl_cc_bcc, "field 'rtlCcBcc'", RelativeLayout.class);

    // Resources come from the source view's context. The titles are resolved once here and do not
    // change until a new binding is created.
    Resources res = source.getContext().getResources();
    target.titleFwd0 = res.getString(R.string.title_forward_0);
    target.titleFwd = res.getString(R.string.title_forward);
    target.titleReply0 = res.getString(R.string.title_reply_0);
    target.titleReply = res.getString(R.string.title_reply);
    target.titleForwardFirst = res.getString(R.string.title_forward_body_first);
    target.titleFwdTo = res.getString(R.string.title_to_forward);
    target.titleDateFwd = res.getString(R.string.title_date_fwd);
    target.titleSubjectFwd = res.getString(R.string.titlte_subject_fwd);
    target.titleFromReply = res.getString(R.string.title_from_reply);
  }

  @Override
  public void unbind() {
    ComposeMailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled. The title strings set in the constructor stay on the
    // activity.
    target.mToolbar = null;
    target.inputToMailsView = null;
    target.inputCcMailsView = null;
    target.inputBccMailsView = null;
    target.edtSubject = null;
    target.rvAttachFiles = null;
    target.lnlAttachFiles = null;
    target.tvAllSize = null;
    target.btnShowDetailMail = null;
    target.lnlDetailMail = null;
    target.wvDetailReplyMail = null;
    target.edtMySignature = null;
    target.editor = null;
    target.toolbarContainer = null;
    target.tvFromMail = null;
    target.rtlCcBcc = null;

    // The listener is removed before the reference is dropped, so the button can no longer call
    // into the activity after unbind.
    btnShowDetailMailView.setOnClickListener(null);
    btnShowDetailMailView = null;
  }
}
