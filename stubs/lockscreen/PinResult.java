// Replacement for the PIN lock-screen library's result holder (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

/**
 * Either a result or an error.
 */
public class PinResult<T> {

    public final PinSecurityException.Error error;
    public final T result;

    public PinResult(T result) {
        this.result = result;
        this.error = null;
    }

    public PinResult(PinSecurityException.Error error) {
        this.result = null;
        this.error = error;
    }
}
