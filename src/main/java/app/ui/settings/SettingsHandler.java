package app.ui.settings;

/**
 * Callbacks of the settings dialogs.
 */
public class SettingsHandler {

    /**
     * Held by the rate dialog for its host screen. It asks for nothing.
     */
    public interface Callback {
    }
}
