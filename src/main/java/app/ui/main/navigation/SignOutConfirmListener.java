/*
 * Toggle listener that forwards every toggle to the static MainNavigationView.switchAccount,
 * passing the view it was built with.
 */
package app.ui.main.navigation;

import com.garritor.smarttool.fastemail.ui.main.customview.MainNavigationView;

import app.mail.client.core.util.ToggleListener;

/**
 * The toggle value is ignored, so any toggle switches the account.
 */
public class SignOutConfirmListener implements ToggleListener {

    private final MainNavigationView navigationView;

    public SignOutConfirmListener(MainNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onToggle(boolean value) {
        // switchAccount is static, so the held view is passed in explicitly.
        MainNavigationView.switchAccount(navigationView);
    }
}
