package app.ui.settings;

import com.garritor.smarttool.fastemail.ui.setting.SettingsActivity;

/**
 * Holds the settings activity for the settings handler callback and adds no behaviour of its own.
 */
public class SettingsPinCallback implements SettingsHandler.Callback {

    public final SettingsActivity activity;

    public SettingsPinCallback(SettingsActivity activity) {
        this.activity = activity;
    }
}
