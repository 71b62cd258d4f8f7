/*
 * A settings row that shows a title, an optional sub line, an optional switch and an optional
 * icon, all set from XML attributes. initAttrs copies the ItemSetting attributes into plain
 * fields, and initViews then applies those fields to the bound views. Both initAttrs and the view
 * binding must therefore have run before initViews. The public setters change the row after it is
 * on screen.
 */
package com.garritor.smarttool.fastemail.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.garritor.smarttool.fastemail.R;

import ui.customview.base.BaseCustomLayout;

public class ItemSetting extends BaseCustomLayout {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_sub)
    public TextView tvSub;

    @BindView(R.id.switcher)
    public SwitchCompat switcher;

    @BindView(R.id.iv_setting)
    public ImageView ivSetting;

    /**
     * Both defaults are overwritten in initAttrs, where TypedArray.getString returns null for an
     * attribute the layout does not set.
     */
    public String title = "";
    public String subText = "";
    public boolean containSwitcher;
    public int titleColor;
    public boolean centerTitle;
    /**
     * Zero means the row has no icon, and initViews then hides the image view.
     */
    public int iconResId;

    public ItemSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ItemSetting, 0, 0);
        // indices into the ItemSetting attribute array
        try {
            title = ta.getString(R.styleable.ItemSetting_settingTitle);
            subText = ta.getString(R.styleable.ItemSetting_settingSubText);
            containSwitcher = ta.getBoolean(R.styleable.ItemSetting_settingContainSwitcher, false);
            centerTitle = ta.getBoolean(R.styleable.ItemSetting_settingIsCenterTitle, false);
            // Falls back to the dark_gray color resource when the layout gives no title color.
            titleColor = ta.getColor(R.styleable.ItemSetting_settingColorTitle, getResources().getColor(R.color.dark_gray));
            iconResId = ta.getResourceId(R.styleable.ItemSetting_settingItemIcon, 0);
        } finally {
            // The recycle call sits in finally so the TypedArray is handed back even if one of the
            // reads throws.
            ta.recycle();
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.item_setting;
    }

    @Override
    public void initViews() {
        tvTitle.setText(title);
        switcher.setVisibility(containSwitcher ? VISIBLE : GONE);
        tvTitle.setTextColor(titleColor);
        // A centered title uses CENTER. Otherwise the text starts at the leading edge and is
        // centered vertically.
        tvTitle.setGravity(centerTitle ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        if (iconResId == 0) {
            ivSetting.setVisibility(GONE);
        } else {
            ivSetting.setVisibility(VISIBLE);
            ivSetting.setImageResource(iconResId);
        }
        // isEmpty treats null and an empty string alike, so a row with no sub text attribute hides
        // its sub line.
        if (!TextUtils.isEmpty(subText)) {
            tvSub.setVisibility(VISIBLE);
            tvSub.setText(subText);
        } else {
            tvSub.setVisibility(GONE);
        }
    }

    public boolean isSwitchChecked() {
        return switcher.isChecked();
    }

    public void setChecked(boolean check) {
        this.switcher.setChecked(check);
    }

    public void setContainSwitcher(boolean containSwitcher) {
        // Uses INVISIBLE, so a switch hidden here still takes up its space, unlike the GONE used
        // in initViews.
        this.switcher.setVisibility(containSwitcher ? VISIBLE : INVISIBLE);
    }

    /**
     * Changes only the text and not the visibility, so a sub line that initViews hid stays hidden.
     */
    public void setSubText(int textId) {
        if (tvSub != null) {
            tvSub.setText(textId);
        }
    }

    public void setTvTitle(int textId) {
        if (tvTitle != null) {
            tvTitle.setText(textId);
        }
    }

    public void setSubText(String sub) {
        if (!TextUtils.isEmpty(sub)) {
            tvSub.setVisibility(VISIBLE);
            tvSub.setText(sub);
        } else {
            tvSub.setVisibility(GONE);
        }
    }
}
