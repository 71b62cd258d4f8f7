/*
 * Keeps a map from name to file path for saved attachments, stored as one JSON string under a
 * single preferences key. Every read parses the whole map and every save rewrites all of it.
 */
package app.mail.data;

import android.content.Context;
import android.text.TextUtils;

import app.storage.prefs.PreferenceStore;

import com.google.gson.Gson;

import java.util.HashMap;

public class AttachmentPathStore {
    public PreferenceStore prefs;
    public Gson gson;

    public AttachmentPathStore(Context context) {
        prefs = new PreferenceStore(context);
        gson = new Gson();
    }

    public void savePath(String name, String path) {
        // Read-modify-write of the whole map; saving an existing name overwrites its path.
        HashMap<String, String> allPath = loadPaths();
        allPath.put(name, path);
        String json = gson.toJson(allPath);
        prefs.editor = prefs.preferences.edit();
        prefs.editor.putString("PATH_SAVE_ATTACH_FILES", json);
        prefs.editor.apply();
    }

    public String getPath(String name) {
        try {
            HashMap<String, String> allPath = loadPaths();
            if (!allPath.isEmpty() && allPath.containsKey(name)) {
                return allPath.get(name);
            }
        } catch (Exception e) {

        }
        // An empty string, not null, is returned for an unknown name or when loading throws.
        return "";
    }

    public HashMap<String, String> loadPaths() {
        HashMap<String, String> result = null;
        String value = prefs.preferences.getString("PATH_SAVE_ATTACH_FILES", "");
        if (!TextUtils.isEmpty(value)) {
            // Gson parses into a raw HashMap; an absent or empty stored value yields a new empty
            // map.
            result = gson.fromJson(value, HashMap.class);
        }
        if (result != null) {
            return result;
        }
        return new HashMap<>();
    }
}
