/*
 * Gives access to the app's default SharedPreferences; the constructor does not assign editor.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

  public SharedPreferences preferences;
  public SharedPreferences.Editor editor;

  public PreferenceStore(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }
}
