/*
 * Shows a row of four search-scope buttons (all, from, to, subject) and a button for more
 * conditions, and keeps the chosen scope as an int code. A click on a scope button stores its
 * code, reports it to the listener and restyles the buttons so exactly the chosen one is
 * highlighted. setSearchType sets the code from outside with the same restyle but no listener
 * call. The more-conditions button only asks the listener to toggle its second condition panel,
 * and every listener call goes through a cast to SearchView, so the registered listener must be
 * that type.
 */
package com.garritor.smarttool.fastemail.ui.main.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;

import ui.customview.base.BaseCustomLayout;

public class FirstConditionSearchView extends BaseCustomLayout {

    @BindView(R.id.btn_all)
    public TextView btnAll;
    @BindView(R.id.btn_from)
    public TextView btnFrom;
    @BindView(R.id.btn_to)
    public TextView btnTo;
    @BindView(R.id.btn_subject)
    public TextView btnSubject;
    @BindView(R.id.btn_more_condition)
    public ImageButton btnMoreCondition;

    /**
     * Codes used by the click handler: 0 all, 1 from, 2 to, 3 subject; any other value leaves
     * every button in the inactive style.
     */
    public int searchType = 0; // default type is all (0)
    public FirstConditionSearchListener searchListener;

    public FirstConditionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.first_condition_search_view;
    }

    @Override
    public void initViews() {
        // Applies the styles for the current code, so with the starting value 0 the all button
        // starts highlighted.
        updateTypeButtons();
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Each button is compared against its own code, so for searchType 2 only btnTo gets the active
     * style and the other three get the inactive one.
     */
    public final void updateTypeButtons() {
        setTypeButtonStyle(btnAll, searchType == 0);
        setTypeButtonStyle(btnTo, searchType == 2);
        setTypeButtonStyle(btnFrom, searchType == 1);
        setTypeButtonStyle(btnSubject, searchType == 3);
    }

    public final void setTypeButtonStyle(TextView button, boolean active) {
        // Resources come from the application instance rather than from this view's context.
        Resources res = BaseApplication.instance.getResources();
        // Active means an orange bordered background with dark text; inactive means a transparent
        // light background with dark gray text.
        if (active) {
            button.setBackground(res.getDrawable(R.drawable.bkg_border_orange_selector));
            button.setTextColor(res.getColor(R.color.dark));
        } else {
            button.setBackground(res.getDrawable(R.drawable.retangle_transparent_light_selector));
            button.setTextColor(res.getColor(R.color.dark_gray));
        }
    }

    @OnClick({R.id.btn_all, R.id.btn_from, R.id.btn_to, R.id.btn_subject, R.id.btn_more_condition})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                // Each scope button stores its code and reports the same code; these branches have
                // no null check, so a listener must be registered before the buttons are clicked.
                searchType = 0;
                ((SearchView) searchListener).onSearchTypeChanged(0);
                break;
            case R.id.btn_from:
                searchType = 1;
                ((SearchView) searchListener).onSearchTypeChanged(1);
                break;
            case R.id.btn_to:
                searchType = 2;
                ((SearchView) searchListener).onSearchTypeChanged(2);
                break;
            case R.id.btn_subject:
                searchType = 3;
                ((SearchView) searchListener).onSearchTypeChanged(3);
                break;
            case R.id.btn_more_condition:
                // Only this branch tolerates a missing listener; searchType is left unchanged.
                if (searchListener != null) {
                    ((SearchView) searchListener).toggleSecondCondition();
                }
                break;
            default:
                break;
        }
        // Runs after every click, including more-conditions, so the highlight always matches
        // searchType.
        updateTypeButtons();
    }

    /**
     * drawableId must be a drawable resource id; it is loaded through this view's own resources.
     */
    public void setArrowButtonDrawable(int drawableId) {
        btnMoreCondition.setImageDrawable(getResources().getDrawable(drawableId));
    }

    public void setFirstConditionSearchListener(FirstConditionSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Changes the scope without a click: the buttons are restyled but the listener is not told.
     */
    public void setSearchType(int type) {
        this.searchType = type;
        updateTypeButtons();
    }

    /**
     * Declares no methods; the calls made on a click go through a cast to SearchView instead.
     */
    public interface FirstConditionSearchListener {
    }

}
