/*
 * Connects FirstConditionSearchView's fields to the views of its layout and routes their clicks to
 * the view's handler, and undoes both on unbind. The constructor looks up each of the five buttons
 * by id, type-checks it, assigns the matching field and keeps the view so its listener can later
 * be removed. Every listener forwards the clicked view to onViewClicked, whose id then picks the
 * branch. unbind works once; a second call throws.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class FirstConditionSearchView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, where it also serves as the already-unbound
   * check.
   */
  public FirstConditionSearchView target;

  /**
   * Views are kept here separately so unbind can still detach their listeners after the target's
   * fields are cleared.
   */
  public View btnAllView;

  public View btnFromView;

  public View btnToView;

  public View btnSubjectView;

  public View btnMoreConditionView;

  public FirstConditionSearchView_ViewBinding(
      final FirstConditionSearchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", TextView.class);
    btnAllView = view;
    // The debouncing listener drops a click that comes right after another and passes the clicked
    // view p0 on to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_from, "field 'btnFrom' and method 'onViewClicked'");
    target.btnFrom = Utils.castView(view, R.id.btn_from, "field 'btnFrom'", TextView.class);
    btnFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to, "field 'btnTo' and method 'onViewClicked'");
    target.btnTo = Utils.castView(view, R.id.btn_to, "field 'btnTo'", TextView.class);
    btnToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subject, "field 'btnSubject' and method 'onViewClicked'");
    target.btnSubject = Utils.castView(view, R.id.btn_subject, "field 'btnSubject'", TextView.class);
    btnSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The more-conditions button is the only one checked as an ImageButton rather than a TextView.
    view = Utils.findRequiredView(source, R.id.btn_more_condition, "field 'btnMoreCondition' and method 'onViewClicked'");
    target.btnMoreCondition = Utils.castView(view, R.id.btn_more_condition, "field 'btnMoreCondition'", ImageButton.class);
    btnMoreConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirstConditionSearchView target = this.target;
    // Copying target to a local first lets the field be cleared at once while the local is still
    // used to null the view's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field that the constructor assigned on the view.
    target.btnAll = null;
    target.btnFrom = null;
    target.btnTo = null;
    target.btnSubject = null;
    target.btnMoreCondition = null;

    // Detaching the listeners stops the buttons from calling back into the unbound view.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnFromView.setOnClickListener(null);
    btnFromView = null;
    btnToView.setOnClickListener(null);
    btnToView = null;
    btnSubjectView.setOnClickListener(null);
    btnSubjectView = null;
    btnMoreConditionView.setOnClickListener(null);
    btnMoreConditionView = null;
  }
}
