/*
 * Fills the view fields of a ContactActivity from a root view. It looks up each required view by
 * id, casts it to the expected type and assigns it to the matching field. unbind nulls those
 * fields again.
 */
package com.garritor.smarttool.fastemail.ui.compose.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.compose.customview.SearchViewCustom;

public class ContactActivity_ViewBinding implements Unbinder {
  public ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    // Each lookup goes through findRequiredView or findRequiredViewAsType, so a missing id or a
    // view of the wrong type fails while binding instead of leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rlContact, "field 'rlContact'", RelativeLayout.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.lst_search, "field 'searchListView'", ListView.class);
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.my_search_view, "field 'mySearchView'", SearchViewCustom.class);
    target.contactListView = Utils.findRequiredViewAsType(source, R.id.contactlistView, "field 'contactListView'", ListView.class);
    Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'viewEmpty'");
    Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'emptyAds'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // Unbinding is allowed once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rlContact = null;
    target.searchListView = null;
    target.mySearchView = null;
    target.contactListView = null;
    target.viewEmpty = null;
  }
}
