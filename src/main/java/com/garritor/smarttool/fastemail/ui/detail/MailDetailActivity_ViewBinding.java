/*
 * Binds views from the detail layout into MailDetailActivity fields through ButterKnife helpers.
 * Clicks on the reply-all, forward and reply buttons go to the activity's onClick through a
 * debouncing listener. The three clickable views are kept so unbind can detach their listeners,
 * and unbind clears the activity's fields. It can run only once.
 */
package com.garritor.smarttool.fastemail.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class MailDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    public MailDetailActivity target;

    public View replyAllView;
    public View forwardView;
    public View replyView;

    public MailDetailActivity_ViewBinding(MailDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.replyBar = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'replyBar'", CardView.class);

        // Looked up as a plain View so the same reference serves both the field cast and the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.fab_reply_all, "field 'fabReplyAll' and method 'onClick'");
        target.fabReplyAll = Utils.castView(view, R.id.fab_reply_all, "field 'fabReplyAll'", Button.class);
        replyAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // bottom
        view = Utils.findRequiredView(source, R.id.fab_forward, "field 'fabForward' and method 'onClick'");
        // Checks that the view is a Button without storing it in the activity.
        Utils.castView(view, R.id.fab_forward, "field 'fabForward'", Button.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_reply, "field 'fabReply' and method 'onClick'");
        Utils.castView(view, R.id.fab_reply, "field 'fabReply'", Button.class);
        replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The banner view must exist in the layout, or binding throws; the result is not kept.
        Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MailDetailActivity target = this.target;
        // A second unbind throws instead of clearing already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mViewPager = null;
        target.replyBar = null;
        target.fabReplyAll = null;

        // Listeners are removed so the views stop calling into the released activity.
        replyAllView.setOnClickListener(null);
        replyAllView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        replyView.setOnClickListener(null);
        replyView = null;
    }
}
