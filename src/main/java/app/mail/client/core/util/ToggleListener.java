/*
 * Single-method callback, so a lambda can implement it.
 */
package app.mail.client.core.util;

/**
 * Receives a yes/no answer (e.g. a confirm dialog's "don't ask again" box).
 */
public interface ToggleListener {
    void onToggle(boolean value);
}
