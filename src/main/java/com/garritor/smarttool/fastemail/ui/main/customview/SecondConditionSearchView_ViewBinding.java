package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

import app.dialog.setup.FolderListDialog;
import app.mail.client.core.utils.AvatarHelper;

public class SecondConditionSearchView_ViewBinding implements Unbinder {
    public SecondConditionSearchView target;
    public View folderView;
    public View dimView;

    public SecondConditionSearchView_ViewBinding(SecondConditionSearchView target, View source) {
        this.target = target;

        View view;
        target.rltUnread = Utils.findRequiredViewAsType(source, R.id.rlt_unread, "field 'rltUnread'", RelativeLayout.class);
        target.rltFlagged = Utils.findRequiredViewAsType(source, R.id.rlt_flagged, "field 'rltFlagged'", RelativeLayout.class);
        target.cbUnread = Utils.findRequiredViewAsType(source, R.id.ckb_unread, "field 'cbUnread'", AppCompatCheckBox.class);
        target.cbFlagged = Utils.findRequiredViewAsType(source, R.id.ckb_flagged, "field 'cbFlagged'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_folder, "field 'tvFolder' and method 'onViewClicked'");
        target.tvFolder = Utils.castView(view, R.id.tv_folder, "field 'tvFolder'", TextView.class);
        folderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                SecondConditionSearchView searchView = target;
                String folder = searchView.folder;
                FolderListDialog dialog = new FolderListDialog();
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_FOLDER_NAME", folder);
                dialog.setArguments(bundle);
                Context context = searchView.getContext();
                if (context instanceof AppCompatActivity) {
                    AvatarHelper.showDialog((AppCompatActivity) context, dialog, "SearchFolderSelectorDialog");
                }
                dialog.listener = folderName -> searchView.onFolderChosen(folderName);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dim, "field 'viewDim' and method 'onClickOutSide'");
        dimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                SecondConditionSearchView.SecondConditionListener listener = target.listener;
                if (listener != null) {
                    ((SearchView) listener).onOutsideClick();
                }
            }
        });
    }

    @Override
    public void unbind() {
        SecondConditionSearchView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltUnread = null;
        target.rltFlagged = null;
        target.cbUnread = null;
        target.cbFlagged = null;
        target.tvFolder = null;

        folderView.setOnClickListener(null);
        folderView = null;
        dimView.setOnClickListener(null);
        dimView = null;
    }
}
