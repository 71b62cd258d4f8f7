// Replacement for the PIN lock-screen library's PIN code view model (com.beautycoder.pflockscreen,
// not served by the registries): only the members the app calls.
package lockscreen;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Runs PIN key operations and posts their results as live data.
 */
public class PinCodeViewModel {

    /**
     * Deletes the PIN key. The result is true once it is gone.
     */
    public LiveData<PinResult<Boolean>> delete(Context context) {
        MutableLiveData<PinResult<Boolean>> liveData = new MutableLiveData<>();
        PinCodeHelper.getInstance().deleteKey(context, PinCodeHelper.KEY_ALIAS);
        liveData.setValue(new PinResult<>(true));
        return liveData;
    }
}
