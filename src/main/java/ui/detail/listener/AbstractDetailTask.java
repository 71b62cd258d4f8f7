package ui.detail.listener;

import app.mail.data.MailCallback;

/**
 * Mail callback whose subclasses supply loadData and get progress as a boxed position.
 */
public abstract class AbstractDetailTask<T> extends MailCallback {
    public abstract void loadData();

    public abstract void onProgress(Integer pos);

    /**
     * A download task's failure message, handed on to onStatus.
     */
    public void onError(String message) {
        onStatus(message);
    }

    /**
     * A download task's loaded result, handed on to onSuccess.
     */
    public void onDataLoaded(Object data) {
        onSuccess(data);
    }
}
