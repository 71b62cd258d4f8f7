// Stand-in for Firebase's com.google.firebase.platforminfo.LibraryVersionComponent
// (firebase-common is not served): only the members the app code calls.
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;

/**
 * Registers a library name and version as a component.
 */
public final class LibraryVersionComponent {

    private LibraryVersionComponent() {
    }

    /**
     * Component holding "name/version".
     */
    public static Component<?> create(String sdkName, String version) {
        // Firebase wraps the pair in a LibraryVersion object; this stub joins them into one
        // string.
        return Component.intoSet(sdkName + "/" + version, String.class);
    }
}
