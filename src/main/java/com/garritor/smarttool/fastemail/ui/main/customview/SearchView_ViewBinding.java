package com.garritor.smarttool.fastemail.ui.main.customview;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class SearchView_ViewBinding implements Unbinder {
    public SearchView target;
    public View searchButton;
    public View closeButton;

    public SearchView_ViewBinding(SearchView target, View source) {
        this.target = target;

        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatAutoCompleteTextView.class);
        searchButton = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.firstConditionSearch = Utils.findRequiredViewAsType(source, R.id.first_condition_search, "field 'firstConditionSearch'", FirstConditionSearchView.class);
        target.secondConditionSearch = Utils.findRequiredViewAsType(source, R.id.second_condition_search, "field 'secondConditionSearch'", SecondConditionSearchView.class);
        closeButton = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SearchView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtSearch = null;
        target.firstConditionSearch = null;
        target.secondConditionSearch = null;

        searchButton.setOnClickListener(null);
        searchButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
