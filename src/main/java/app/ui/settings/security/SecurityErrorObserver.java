/*
 * Consumer for the failing path of the same security work: it ignores the value it gets and only
 * dismisses the progress indicator.
 */
package app.ui.settings.security;

import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

public class SecurityErrorObserver implements io.reactivex.functions.Consumer {

    public final SecurityActivity activity;

    public SecurityErrorObserver(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        activity.dismissProgress();
    }
}
