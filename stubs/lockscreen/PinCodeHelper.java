// Replacement for the PIN lock-screen library's PIN code helper (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes and checks PIN codes with a random secret key kept in the app's private preferences
 * under an alias. The encoded PIN is an HMAC-SHA256 of the PIN, so it is useless without the key,
 * and deleting the key makes every stored encoded PIN invalid.
 */
public class PinCodeHelper {

    /** Alias of the key the encoded PINs depend on. */
    public static final String KEY_ALIAS = "fp_pin_lock_screen_key_store";
    private static final String PREFS = "lockscreen_keys";
    private static final PinCodeHelper INSTANCE = new PinCodeHelper();

    public static PinCodeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Keys live in the app's private shared preferences in this stub, whereas the library keeps
     * its key in the Android Keystore under the same alias.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether a key is stored under the alias.
     */
    public boolean isKeyExist(Context context, String alias) throws PinSecurityException {
        try {
            return prefs(context).contains(alias);
        } catch (RuntimeException e) {
            throw new PinSecurityException("Can not read the key store", e);
        }
    }

    /**
     * Encodes the PIN, making the key first when there is none.
     */
    public String encodePin(Context context, String pin) throws PinSecurityException {
        SharedPreferences prefs = prefs(context);
        String key = prefs.getString(KEY_ALIAS, null);
        if (key == null) {
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            key = Base64.encodeToString(secret, Base64.NO_WRAP);
            prefs.edit().putString(KEY_ALIAS, key).commit();
        }
        return hmac(key, pin);
    }

    /**
     * True when the PIN encodes to the stored encoded PIN with the current key.
     */
    public boolean checkPin(Context context, String pin, String encodedPin) throws PinSecurityException {
        String key = prefs(context).getString(KEY_ALIAS, null);
        if (key == null || encodedPin == null) {
            return false;
        }
        return hmac(key, pin).equals(encodedPin);
    }

    /**
     * Removes the key under the alias.
     */
    public void deleteKey(Context context, String alias) {
        prefs(context).edit().remove(alias).commit();
    }

    /**
     * This stub hashes the PIN with the stored key instead of encrypting it with a keystore key as
     * the library does, so an encoded PIN can only be compared and never turned back into the PIN.
     */
    private static String hmac(String key, String pin) throws PinSecurityException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(pin.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new PinSecurityException("Can not encode the pin code", e);
        }
    }
}
