package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;

import ui.customview.base.BaseCustomLayout;

public class SecondConditionSearchView extends BaseCustomLayout {
    @BindView(R.id.rlt_unread)
    public RelativeLayout rltUnread;
    @BindView(R.id.rlt_flagged)
    public RelativeLayout rltFlagged;
    @BindView(R.id.ckb_unread)
    public AppCompatCheckBox cbUnread;
    @BindView(R.id.ckb_flagged)
    public AppCompatCheckBox cbFlagged;
    @BindView(R.id.tv_folder)
    public TextView tvFolder;

    public String folder = "";
    public boolean unreadChecked = false;
    public boolean flaggedChecked = false;

    public SecondConditionListener listener;

    public SecondConditionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SecondConditionListener {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.second_condition_search_view;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setupAfterInflate() {
        rltUnread.setOnClickListener(view -> {
            unreadChecked = !cbUnread.isChecked();
            cbUnread.setChecked(unreadChecked);
            ((SearchView)listener).onUnreadChanged(unreadChecked);
        });
        rltFlagged.setOnClickListener(view -> {
            flaggedChecked = !cbFlagged.isChecked();
            cbFlagged.setChecked(flaggedChecked);
            ((SearchView)listener).onFlaggedChanged(flaggedChecked);
        });
    }

    public void onFolderChosen(String folderName) {
        setFolder(folderName);
        ((SearchView)listener).onFolderSelected(folder);
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String name) {
        this.folder = name;
        tvFolder.setText(name);
    }
    public void setSecondConditionSearchListener(SecondConditionListener listener) {
        this.listener = listener;
    }
}
