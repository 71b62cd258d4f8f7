/*
 * Because SettingsHandler.Callback declares no methods, the only thing this type gives a holder is
 * its activity field, set once in the constructor.
 */
package app.ui.settings;

import com.garritor.smarttool.fastemail.ui.setting.SettingsActivity;

/**
 * Holds the settings activity for the settings handler callback and adds no behaviour of its own.
 */
public class RateDialogCallback implements SettingsHandler.Callback {

    public final SettingsActivity activity;

    public RateDialogCallback(SettingsActivity activity) {
        this.activity = activity;
    }
}
