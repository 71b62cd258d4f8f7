/*
 * Connects a MailDetailFragment to the views of its inflated layout. The constructor, which
 * ButterKnife.bind calls with the fragment and its root view, finds each view by id, writes it
 * into the fragment's fields and sends clicks on four views to the fragment's single onClick. The
 * four clicked views are also kept here so that unbind can remove their listeners after clearing
 * the fragment's fields. unbind may run once per binding, and a second call throws
 * IllegalStateException.
 */
package com.garritor.smarttool.fastemail.ui.detail.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.base.TouchyWebView;
import com.garritor.smarttool.fastemail.ui.customview.MoreInfoToCcBccDetailMailView;
import com.garritor.smarttool.fastemail.ui.customview.MyLetterTextView;

public class MailDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
     * detected.
     */
    public MailDetailFragment target;

    /**
     * This and the next three fields hold the clicked views only so that unbind can remove their
     * listeners.
     */
    public View viewDetails;

    public View viewRetry;

    public View viewFile;

    public View viewShowHideListAttach;

    public MailDetailFragment_ViewBinding(final MailDetailFragment target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the quoted field, if the
        // layout lacks the id or the view has another class. A layout change that drops or retypes
        // one of these views therefore fails at bind time.
        target.tvFromMail = Utils.findRequiredViewAsType(source, R.id.tv_from_mail, "field 'tvFromMail'", MyLetterTextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Looked up without keeping the result
        Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.wvContentMail = Utils.findRequiredViewAsType(source, R.id.wv_content_mail, "field 'wvContentMail'", TouchyWebView.class);
        View view = Utils.findRequiredView(source, R.id.tv_details, "field 'btnDetails' and method 'onClick'");
        target.btnDetails = Utils.castView(view, R.id.tv_details, "field 'btnDetails'", TextView.class);
        viewDetails = view;
        // All four listeners call the same target.onClick, so the fragment must tell the views
        // apart by v.getId(). The debouncing base class ignores a click that arrives while an
        // earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.moreInfoToCcBccView = Utils.findRequiredViewAsType(source, R.id.more_info_cc_bcc_view, "field 'moreInfoToCcBccView'", MoreInfoToCcBccDetailMailView.class);
        target.lnlAttahsFiles = Utils.findRequiredView(source, R.id.lnl_attachs_files, "field 'lnlAttahsFiles'");
        target.rvAttachFiles = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachFiles'", RecyclerView.class);
        target.tvSizeAllAttachFiles = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvSizeAllAttachFiles'", TextView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", ProgressBar.class);
        target.retry_view = Utils.findRequiredView(source, R.id.retry_view, "field 'retry_view'");
        View view2 = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClick'");
        // The cast result is discarded, but the call still checks that the retry view is a Button.
        Utils.castView(view2, R.id.btn_retry, "field 'btnRetry'", Button.class);
        viewRetry = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_file, "field 'llFile' and method 'onClick'");
        Utils.castView(view3, R.id.ll_file, "field 'llFile'", LinearLayout.class);
        viewFile = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.img_show_hide_list_attach, "field 'imgShowHideListAttach' and method 'onClick'");
        target.imgShowHideListAttach = Utils.castView(view4, R.id.img_show_hide_list_attach, "field 'imgShowHideListAttach'", ImageView.class);
        viewShowHideListAttach = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MailDetailFragment target = this.target;
        // Reading the field into a local and clearing it first makes a second unbind fail here
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields stops the fragment, which can outlive its view, from
        // keeping the destroyed hierarchy alive.
        target.tvFromMail = null;
        target.tvSubject = null;
        target.tvTime = null;
        target.wvContentMail = null;
        target.btnDetails = null;
        target.moreInfoToCcBccView = null;
        target.lnlAttahsFiles = null;
        target.rvAttachFiles = null;
        target.tvSizeAllAttachFiles = null;
        target.tvLoading = null;
        target.retry_view = null;
        target.imgShowHideListAttach = null;

        // Removing the listeners stops the views from keeping the anonymous classes that hold the
        // fragment.
        viewDetails.setOnClickListener(null);
        viewDetails = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
        viewFile.setOnClickListener(null);
        viewFile = null;
        viewShowHideListAttach.setOnClickListener(null);
        viewShowHideListAttach = null;
    }
}
