/*
 * Provides the main screen's toolbar: a title, an optional second title naming the active mail
 * filter, and filter and search buttons. The filter button and the title area both open a
 * FilterSelectDialog primed with the current MailFragment's filter, and the choice is applied back
 * to that fragment. The search button clears the list selection and adds a SearchFragment over the
 * search container with fades and a back stack entry. Clicks cast the listener to MainActivity to
 * reach its fragments, so the listener must be that activity.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.dialog.FilterSelectDialog;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;
import com.garritor.smarttool.fastemail.ui.main.SearchFragment;

import app.mail.ui.MailFilter;
import ui.customview.base.BaseCustomLayout;
import app.mail.client.core.utils.AvatarHelper;

public class MainToolbarView extends BaseCustomLayout {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_title_2)
    public TextView tvTitle2;
    @BindView(R.id.tool_bar_container)
    public Toolbar toolBar;

    /**
     * Set through setToolBarListener and cast to MainActivity on each click.
     */
    public ToolBarListener toolBarListener;

    public MainToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.tool_bar_main;
    }

    @Override
    public void initViews() {
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    @OnClick({R.id.btn_filter, R.id.btn_search, R.id.lnl_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The filter button and the title area share one branch.
            case R.id.btn_filter:
            case R.id.lnl_title:
                MainActivity activity = (MainActivity) toolBarListener;
                MailFragment mailFragment = activity.getCurrentMailFragment();
                MailFilter mailFilter = mailFragment.getFilterType();
                FilterSelectDialog dialog = new FilterSelectDialog();
                Bundle bundle = new Bundle();
                // The current filter is passed under this key so the dialog can start from it.
                bundle.putSerializable("CUR_TYPE_MAIL_PARAMS", mailFilter);
                bundle.putSerializable("CURR_SCREEN_FRM", "");
                dialog.setArguments(bundle);
                // The method reference binds the dialog's choice to the fragment that was current
                // when the dialog opened.
                dialog.listener = mailFragment::applyFilterType;
                AvatarHelper.showDialog(activity, dialog, "FilterSelectDialog");
                break;
            case R.id.btn_search:
                activity = (MainActivity) toolBarListener;
                // Any selection in the mail list is cleared before search opens.
                activity.getCurrentMailFragment().adapter.clearSelection();
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // fade in/out for enter, exit, pop enter and pop exit
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out);
                SearchFragment searchFragment = new SearchFragment();
                // add rather than replace keeps the mail fragment underneath the search fragment.
                transaction.add(R.id.fl_search_container, searchFragment);
                // The back stack entry lets a back press remove the search fragment with the pop
                // fade-out.
                transaction.addToBackStack("");
                transaction.commit();
                break;
            default:
                break;
        }
    }

    public void setFilterType(MailFilter mailFilter) {
        // The second title is hidden only for ALL and shown for every other filter.
        tvTitle2.setVisibility(mailFilter == MailFilter.ALL ? View.GONE : View.VISIBLE);
        // Every filter gets 16 except ordinal 0, which is raised to 20 below.
        float size = 16f;
        // Switching on ordinal ties this to MailFilter's declaration order: 1 unread, 2 flagged, 3
        // attachments; other ordinals set no second-title text.
        switch (mailFilter.ordinal()) {
            case 0:
                tvTitle.setTextSize(2.1311654E09F);
                size = 20f;
                break;
            case 1:
                tvTitle2.setText(R.string.unread_mail);
                break;
            case 2:
                tvTitle2.setText(R.string.flagged_mail);
                break;
            case 3:
                tvTitle2.setText(R.string.attach_mail);
                break;
        }
        // Applied last in dip units, so this call sets the final title size for every filter; for
        // ordinal 2 it ends at 16.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * A null or empty string hides the second title; any other text shows it.
     */
    public void setSecondTitle(String s) {
        tvTitle2.setText(s);
        tvTitle2.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    public void setToolBarListener(ToolBarListener toolBarListener) {
        this.toolBarListener = toolBarListener;
    }

    /**
     * Declares no methods; the toolbar only stores it and casts it on clicks.
     */
    public interface ToolBarListener {
    }
}
