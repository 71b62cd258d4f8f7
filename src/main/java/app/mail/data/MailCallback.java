package app.mail.data;

/**
 * Callback to listen for success or problem from api
 */
public abstract class MailCallback<T> {

    /**
     * Only onSuccess is required. The other hooks do nothing unless overridden.
     */
    public abstract void onSuccess(T data);


    public void onError(T data, String error) {

    }

    public void onResult(T data, String seachQuery) {
    }

    public void onStatus(String status) {

    }
}
