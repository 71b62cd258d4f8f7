// Replacement for the PIN lock-screen library's configuration (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

import android.content.Context;

/**
 * What the lock screen shows and does: title, code length, left button text and mode.
 */
public class LockScreenConfiguration {

    /** Create a new code. */
    public static final int MODE_CREATE = 0;
    /** Check the code against the stored encoded one. */
    public static final int MODE_AUTH = 1;

    public final String title;
    public final int codeLength;
    public final boolean useFingerprint;
    public final String leftButton;
    public final int mode;

    public LockScreenConfiguration(Builder builder) {
        this.title = builder.title;
        this.codeLength = builder.codeLength;
        this.useFingerprint = builder.useFingerprint;
        this.leftButton = builder.leftButton;
        this.mode = builder.mode;
    }

    /**
     * Collects the settings, then build() makes the configuration.
     */
    public static class Builder {
        public final Context context;
        public String title = "";
        public int codeLength = 4;
        public boolean useFingerprint = false;
        public String leftButton = "";
        public int mode = MODE_CREATE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public Builder setUseFingerprint(boolean useFingerprint) {
            this.useFingerprint = useFingerprint;
            return this;
        }

        public Builder setLeftButton(String leftButton) {
            this.leftButton = leftButton;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public LockScreenConfiguration build() {
            return new LockScreenConfiguration(this);
        }
    }
}
