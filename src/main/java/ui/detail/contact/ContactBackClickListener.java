/*
 * Click handler that runs the held DetailContactActivity's onBackPressed, so the view acts like
 * the system back key.
 */
package ui.detail.contact;

import android.view.View;

import com.garritor.smarttool.fastemail.ui.detail.contact.DetailContactActivity;

public class ContactBackClickListener implements View.OnClickListener {

    public final DetailContactActivity activity;

    public ContactBackClickListener(DetailContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
