/*
 * Full-window dialog that lets the user pick a mail filter. It reads the current MailFilter and
 * the calling screen's name from its arguments and marks the matching selector as selected. When a
 * filter is tapped, it reports the choice to the host activity through OnFilterSelectedListener
 * and then dismisses itself, while taps on the surrounding space or root layout just dismiss it.
 * FilterSelectDialog_ViewBinding wires the views and clicks; it is created in onCreateView and
 * unbound in onDestroyView.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.customview.ItemFilterTypeSelector;

import app.mailbox.shared.common.helper.VisibilityUtils;
import app.mail.ui.MailFilter;
import app.mail.client.core.ui.base.BaseDialogFragment;

public class FilterSelectDialog extends BaseDialogFragment {

    public Unbinder unbinder;

    @BindView(R.id.btn_all)
    public ItemFilterTypeSelector btnAll;
    @BindView(R.id.btn_unread)
    public ItemFilterTypeSelector btnUnread;
    @BindView(R.id.btn_flagged)
    public ItemFilterTypeSelector btnFlagged;
    @BindView(R.id.btn_attachment)
    public ItemFilterTypeSelector btnAttachment;

    /**
     * Current filter from the arguments. Without arguments it stays null, and none of the four
     * selectors is shown as selected.
     */
    public MailFilter filterType;

    /**
     * Set only when the host activity implements the interface. Without a listener, tapping a
     * filter still dismisses the dialog without reporting anything.
     */
    public FilterSelectDialog.OnFilterSelectedListener listener;
    public String screenName;

    public interface OnFilterSelectedListener {
        void onFilterSelected(MailFilter filterType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterSelectDialog.OnFilterSelectedListener) {
            listener = (FilterSelectDialog.OnFilterSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null) {
            filterType = (MailFilter) getArguments().getSerializable("CUR_TYPE_MAIL_PARAMS");
            // String implements Serializable, so reading the screen name with getSerializable and
            // casting it back succeeds.
            screenName = (String) getArguments().getSerializable("CURR_SCREEN_FRM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window w = getDialog().getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View root = inflater.inflate(R.layout.all_type_mail_dialog, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The unread selector is hidden when the dialog was opened from the drafts screen, which
        // is recognised only by this exact name.
        if ("DraftMailFragment".equals(screenName)) {
            VisibilityUtils.setVisibility(View.GONE, btnUnread);
        }

        // Each selector compares against a different filter value, so at most one of them ends up
        // selected.
        btnAll.setSelected(filterType == MailFilter.ALL);
        btnUnread.setSelected(filterType == MailFilter.UN_READ);
        btnFlagged.setSelected(filterType == MailFilter.FLAGGED);
        btnAttachment.setSelected(filterType == MailFilter.WITH_ATTACHMENTS);
        return root;
    }

    @OnClick({R.id.btn_all, R.id.btn_unread, R.id.btn_flagged,
            R.id.btn_attachment, R.id.space, R.id.ll_rootDialog})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                if (listener != null) {
                    listener.onFilterSelected(MailFilter.ALL);
                }
                break;
            case R.id.btn_unread:
                if (listener != null) {
                    listener.onFilterSelected(MailFilter.UN_READ);
                }
                break;
            case R.id.btn_flagged:
                if (listener != null) {
                    listener.onFilterSelected(MailFilter.FLAGGED);
                }
                break;
            case R.id.btn_attachment:
                if (listener != null) {
                    listener.onFilterSelected(MailFilter.WITH_ATTACHMENTS);
                }
                break;
            case R.id.ll_rootDialog:
            case R.id.space:
                dismiss();
                break;
            default:
                break;
        }
        // Every click path ends here, so choosing a filter always closes the dialog after the
        // listener is notified.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        // No dimming and a match-parent window anchored at the top let the dialog's own layout
        // cover the screen. The space and root views then catch taps outside the selectors.
        window.setDimAmount(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
