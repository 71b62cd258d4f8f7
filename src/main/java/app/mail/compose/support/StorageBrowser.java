/*
 * loadRoots finds the primary external storage and a removable volume and offers them as top-level
 * entries. listDirectory fills the shared items list with one folder's contents, optionally
 * folders only, sorted by name. Both hand the result to the listener, which must be set beforehand
 * for anything to show.
 */
package app.mail.compose.support;

import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.ui.compose.FilesManagerActivity;

import app.main.Utils;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds storage roots or one folder's entries for the listener, which must be a
 * FilesManagerActivity.
 */
public class StorageBrowser {

    public StorageListener listener;
    /**
     * One list is cleared and refilled by every call and passed to the listener, so a listener
     * that keeps the reference sees it change.
     */
    public ArrayList<FileItem> items = new ArrayList();
    public boolean directoriesOnly;
    public File externalRoot;
    public File secondaryRoot;
    public File currentDir;
    public boolean rootsLoaded;

    public StorageBrowser(boolean dirOnly) {
        this.directoriesOnly = dirOnly;
    }

    public void loadRoots() {
        this.rootsLoaded = true;
        this.externalRoot = Environment.getExternalStorageDirectory();
        // A path from the SECONDARY_STORAGE environment variable is only a fallback; a removable
        // volume found below replaces it.
        if (System.getenv("SECONDARY_STORAGE") != null) {
            this.secondaryRoot = new File(System.getenv("SECONDARY_STORAGE"));
        }
        String path = null;
        try {
            BaseApplication context = BaseApplication.instance;
            String sdPath = Utils.getSdCardPath(context);
            if (sdPath.isEmpty()) {
                // Look for a removable volume among the app's external files dirs (index 0 is the primary storage)
                File[] dirs = ContextCompat.getExternalFilesDirs(context, "mounted");
                // Each entry is cut before "/Android/data/", so
                // "/storage/X/Android/data/pkg/files/mounted" gives "/storage/X"; a path lacking
                // that segment throws, and the outer catch leaves path null.
                if (dirs.length >= 2) {
                    for (int i = 1; i < dirs.length; i++) {
                        if (dirs[i] != null) {
                            String dirPath = dirs[i].getPath();
                            String rootPath = dirPath.substring(0, dirPath.indexOf("/Android/data/"));
                            // A root whose File length is 0 is skipped and the scan goes on; the
                            // first other one wins.
                            if (new File(rootPath).length() != 0) {
                                try {
                                    // Stores the last path segment, "X" for "/storage/X", under
                                    // SDCARD_NAME; a failed write does not stop the path from
                                    // being used.
                                    String sdName = rootPath.split("\\/")[rootPath.split("\\/").length - 1];
                                    Paper.book().write("SDCARD_NAME", sdName);
                                } catch (Exception e) {
                                }
                                path = rootPath;
                                break;
                            }
                        }
                    }
                }
            } else if (new File(sdPath).length() != 0) {
                try {
                    String sdName = sdPath.split("\\/")[sdPath.split("\\/").length - 1];
                    Paper.book().write("SDCARD_NAME", sdName);
                } catch (Exception e) {
                }
                path = sdPath;
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(path)) {
            this.secondaryRoot = new File(path);
        }
        this.items.clear();
        // The removable volume is listed before the primary storage, and each only if it exists.
        if (this.secondaryRoot != null && this.secondaryRoot.exists()) {
            this.items.add(new FileItem(this.secondaryRoot));
        }
        if (this.externalRoot.exists()) {
            this.items.add(new FileItem(this.externalRoot));
        }
        // The roots are shown under the path "/".
        if (this.listener != null) {
            ((FilesManagerActivity) this.listener).showFolder(this.items, "/");
        }
    }

    public final void listDirectory(File folder) {
        this.items.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // With directoriesOnly set, plain files are left out.
                if (!this.directoriesOnly) {
                    this.items.add(new FileItem(file));
                } else if (file.isDirectory()) {
                    this.items.add(new FileItem(file));
                }
            }
        }
        if (this.listener != null) {
            // Sorting happens only when a listener is set, and it uses FileItem's case-insensitive
            // name order.
            Collections.sort(this.items);
            ((FilesManagerActivity) this.listener).showFolder(this.items, folder.getAbsolutePath());
        }
    }
}
