/*
 * Binds the search view into SearchFragment after the parent binding sets up its own fields, and
 * releases it on unbind.
 */
package com.garritor.smarttool.fastemail.ui.main;

import android.view.View;

import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.main.customview.SearchView;

public class SearchFragment_ViewBinding extends MailFragment_ViewBinding {
    public SearchFragment target2;

    public SearchFragment_ViewBinding(SearchFragment target2, View source) {
        super(target2, source);
        this.target2 = target2;
        // Throws if R.id.search_view is absent from the layout or is not a SearchView.
        target2.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target2 = this.target2;
        // Unbinding works once; a second call throws, and this class clears its fields before the
        // parent's.
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");

        this.target2 = null;

        target2.searchView = null;

        super.unbind();
    }
}
