/*
 * Binder for the suggestion-account holder in ButterKnife's Unbinder form. The constructor
 * requires a div_top view in the item and then always ends with throw null, a
 * NullPointerException, and unbind always throws IllegalStateException.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

public class AllSuggestAccountAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public AllSuggestAccountAdapter$MyViewHolder target;

    public AllSuggestAccountAdapter$MyViewHolder_ViewBinding(final AllSuggestAccountAdapter$MyViewHolder target, View view) {
        this.target = target;
        Utils.findRequiredView(view, R.id.div_top, "field 'divTop'");
        // This holder can never be bound.
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
