// Replacement for the PIN lock-screen library's security exception (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

/**
 * Thrown when the PIN key cannot be read, made or used.
 */
public class PinSecurityException extends Exception {

    /**
     * What went wrong, as handed to a {@link PinResult}.
     */
    public static class Error {
        public final String message;

        public Error(String message) {
            this.message = message;
        }
    }

    public PinSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public Error getError() {
        return new Error(getMessage());
    }
}
