/*
 * An empty RecyclerView holder type whose protected constructor hands the base class a null item
 * view.
 */
package com.garritor.smarttool.fastemail.ui.compose.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class AllSuggestAccountAdapter$MyViewHolder extends RecyclerView.ViewHolder {

    protected AllSuggestAccountAdapter$MyViewHolder() {
        super(null);
    }

}
