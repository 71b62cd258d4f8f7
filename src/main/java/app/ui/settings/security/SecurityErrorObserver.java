package app.ui.settings.security;

import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

/**
 * On failure only the progress indicator is hidden, and no message is shown.
 */
public class SecurityErrorObserver implements f.a.o.b_2 {

    public final SecurityActivity activity;

    public SecurityErrorObserver(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        activity.dismissProgress();
    }
}
