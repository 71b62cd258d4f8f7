/*
 * Attaches a debounced click listener to the retry button in a RetryViewHolder's layout, and the
 * listener forwards taps to the holder's onClick. unbind detaches the listener and may run only
 * once.
 */
package com.garritor.smarttool.fastemail.ui.main.adapter;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class MailAdapter$RetryViewHolder_ViewBinding implements Unbinder {
  public MailAdapter.RetryViewHolder target;

  public View retryButtonView;

  public MailAdapter$RetryViewHolder_ViewBinding(MailAdapter.RetryViewHolder target, View source) {
    this.target = target;

    View view;
    // No holder field receives this view; it is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
