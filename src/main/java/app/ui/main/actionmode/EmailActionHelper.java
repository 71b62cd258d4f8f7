/*
 * Runs the mail list actions: read toggle, move, flag, spam, delete, snooze and unsnooze. It also
 * holds two attachment helpers. performAction debounces, resets the three shared static callbacks,
 * snapshots the emails and dispatches on the action number. Most branches change local state, tell
 * the ActionListener, and hand a task object to MailUtils or a local database call. Those tasks
 * later show an undo snackbar or apply the change on the server through the static callbacks.
 * undoMove restores snapshots after an undo.
 */
package app.ui.main.actionmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.dialog.FolderSelectorDialog;
import com.garritor.smarttool.fastemail.ui.dialog.PickTimeToSnoozeDialog;

import app.mail.data.MailCallback;
import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import ui.customview.base.SnackbarUtils;
import app.main.Utils;
import app.util.DebugLog;
import app.mail.util.MailUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.paperdb.Paper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class EmailActionHelper {
    /**
     * Epoch milliseconds of the last performAction call. It is updated even when that call is
     * dropped, so rapid taps keep being ignored until a 500 ms gap.
     */
    public static long lastActionTime;
    /**
     * The task classes pass these callbacks to server calls. performAction replaces each one with
     * a fresh IgnoreResultCallback before every action.
     */
    public static MailCallback<List<Email>> moveCallback;
    public static MailCallback<List<Email>> updateCallback;
    public static MailCallback<List<Email>> deleteCallback;

    /**
     * Rewrites local records after an undo: the rows in targetFolder go and the snapshot comes
     * back. liveEmails are the live objects and copyEmails the snapshot taken before the
     * action, paired by index.
     */
    public static void undoMove(List liveEmails,List actions, String targetFolder, List copyEmails, ActionListener listener) {
        // If copyEmails is shorter than liveEmails, the exception stops the body copy
        // part-way and the emails already copied keep their bodies.
        try {
            // carry the bodies over to the copies
            for (int i = 0; i < liveEmails.size(); i++) {
                ((Email) copyEmails.get(i)).body = ((Email) liveEmails.get(i)).body;
            }
        } catch (Exception ignored) {
        }

        // The live objects are relabelled with the target folder, so they name the rows to remove.
        for (Object e : liveEmails) {
            ((Email) e).folderName = targetFolder;
        }
        // The snooze undo paths pass null here, and then no action records are dropped.
        if (actions != null) {
            EmailDbHelper emailDbHelper = EmailDbHelper.getInstance();
            // This runs on the io thread with its result discarded, and removeEmails below does
            // not wait for it.
            Single.<List<Email>>create(emitter -> emailDbHelper.deleteEmailActions(actions, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(IgnoreListConsumer.INSTANCE, Functions.ON_ERROR_MISSING);
        }
        // The relabelled rows are removed first; the snapshot is written inside the callback, so
        // it lands after the removal. onFinished fires after both.
        EmailDbHelper.getInstance().removeEmails(liveEmails, savedEmails -> {
            EmailDbHelper.getInstance().updateEmails(copyEmails);
            listener.onFinished();
        });
    }

    /**
     * Delegates to SnackbarUtils, which closes the current undo snackbar if one is shown.
     */
    public static void dismissSnackbar() {
        SnackbarUtils.dismissIfShown();
    }

    /**
     * Only the first email's folder type is read, so emails must be non-empty. Types 5 and 6 go
     * through syncDeleteOfflineEmails on the io thread, and the result reaches DeleteTask on the
     * main thread via notifyList or notifyError. Any other type becomes a move to the account's
     * trash folder, with MoveEmailTask handling the result.
     */
    public static void deleteEmails(View view, List<Email> emails, List<Email> copyEmails, ActionListener listener) {
        Account account = AccountManager.getCurrentAccount();

        int folderType = emails.get(0).getFolderType();
        // folder types 5 and 6 are deleted directly, the others are moved to trash
        if (folderType == 5 || folderType == 6) {
            EmailDbHelper emailDbHelper = EmailDbHelper.getInstance();
            MailCallback callback = new DeleteTask(listener, emails, view, copyEmails);
            Single.<List>create(emitter -> emailDbHelper.syncDeleteOfflineEmails(emails, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> EmailDbHelper.notifyList(callback, (List) result),
                            error -> EmailDbHelper.notifyError(callback, error));
        } else {
            // The trash folder name is also the folder named in MoveEmailTask's snackbar text.
            String folderTrash = account.getFolderNameTrash();
            MoveEmailTask callback = new MoveEmailTask(listener, emails, folderTrash, view, copyEmails);
            MailUtils.moveEmailsToFolderAsync(emails, folderTrash, callback);

        }
    }

    /**
     * folderType is the source folder's type. From type 3 the emails return to the inbox; from any
     * other type they go to spam. Each task applies the server change in its onSuccess.
     */
    public static void moveToSpamOrInbox(Context context, List<Email> emails, ActionListener listener, int folderType) {
        if (folderType != 3) {
            MailUtils.moveEmailsToFolderAsync(emails, AccountManager.getCurrentAccount().getFolderNameSpam(), new MoveToSpamTask(emails, listener));
        } else {
            MailUtils.moveEmailsToFolderAsync(emails, AccountManager.getCurrentAccount().getFolderNameInbox(), new MoveToInboxTask(emails, listener));
        }
    }

    /**
     * Leaving a type 3 folder first syncs black contacts built from the emails. The move then
     * reports to MoveEmailTask, which shows the undo snackbar.
     */
    public static void moveEmailsToChosenFolder(List emails, View view, List copyEmails, ActionListener listener, String folderName) {
        if (AccountManager.getFolderType(((Email) emails.get(0)).folderName) == 3) {
            MailUtils.syncBlackContacts(Utils.toBlackContacts(emails));
        }
        MailCallback callback = new MoveEmailTask(listener, emails, folderName, view, copyEmails);
        MailUtils.moveEmailsToFolderAsync(emails, folderName, callback);
    }

    /**
     * Sets snoozedTime on the live objects, then starts the move with no callback, so there is no
     * server result to react to. The list refresh and undo snackbar happen at once.
     */
    public static void snoozeEmails(List emails, View view, List copyEmails, ActionListener listener, long timeToSnooze) {
        for (Object e : emails) {
            ((Email) e).snoozedTime = timeToSnooze;
        }

        MailUtils.moveEmailsToFolderAsync(emails, "snoozed", null);

        listener.onEmailsUpdated(emails);
        final StringBuilder sb = new StringBuilder();
        sb.append(BaseApplication.instance.getString(R.string.snack_message_email_has_been_moved_to));
        sb.append(' ');
        sb.append(BaseApplication.instance.getString(R.string.snoozed));
        final String string = sb.toString();
        SnackbarUtils.showUndoSnackbar(view, string, new SnoozeUndoCallback(emails, timeToSnooze, copyEmails, listener));
    }

    /**
     * Same as performAction with skipConfirm false, so the spam confirmation may still appear.
     */
    public static void performActionDefault(final Context context, final FragmentManager supportFragmentManager,
                                     final View view, final int action, final List<Email> emails, EmailActionHelper.ActionListener listener) {
        performAction(context, supportFragmentManager, view, action, emails, false, listener);
    }

    /**
     * Action numbers: 1 read toggle, 2 move to chosen folder, 3 flag toggle, 4 spam or unspam, 5
     * delete, 6 snooze, 7 unsnooze. Any other number only updates the debounce time and resets the
     * callbacks. skipConfirm affects action 4 alone.
     */
    public static void performAction(final Context context, final FragmentManager supportFragmentManager,
                              final View view, final int action, final List<Email> emails, final boolean skipConfirm, EmailActionHelper.ActionListener listener) {
        final long currentTimeMillis = System.currentTimeMillis();
        // ignore actions fired within 500 ms of the previous one
        final boolean lessThanHalfASecond = currentTimeMillis - EmailActionHelper.lastActionTime < 500L;
        EmailActionHelper.lastActionTime = currentTimeMillis;
        if (!lessThanHalfASecond) {
            DebugLog.log("ActionWithMailHelper onAction", action);
            // Pending tasks read these static fields when they fire, so they use whatever
            // instances the latest action set.
            EmailActionHelper.updateCallback = new IgnoreResultCallback();
            EmailActionHelper.deleteCallback = new IgnoreResultCallback();
            EmailActionHelper.moveCallback = new IgnoreResultCallback();
            // Made before any branch changes the emails, and handed to the move, delete, snooze
            // and unsnooze paths for undo.
            final List copyEmails = Utils.copyEmails(emails);
            switch (action) {
                case 1: {
                    for (final Email email : emails) {
                        // The list is updated before the server call. updateCallback ignores both
                        // results, so a failure leaves the local toggle in place.
                        email.isUnRead = !email.isUnRead;
                    }
                    listener.onEmailsUpdated(emails);
                    MailUtils.updateFlags(emails, EmailActionHelper.updateCallback);
                    break;
                }
                case 2: {
                    if (emails.size() == 0) {
                        break;
                    }
                    // The first email's folder stands for the whole selection.
                    final String folderName = emails.get(0).folderName;
                    final FolderSelectorDialog folderSelectorDialog = new FolderSelectorDialog();
                    final Bundle arguments = new Bundle();
                    arguments.putString("BUNDLE_KEY_FOLDER_NAME", folderName);
                    folderSelectorDialog.setArguments(arguments);
                    // The move runs only when the dialog reports a folder, using the snapshot
                    // captured by this call.
                    folderSelectorDialog.listener = (chosenFolder) -> {
                        EmailActionHelper.moveEmailsToChosenFolder(emails, view, copyEmails, listener, chosenFolder);
                    };
                    folderSelectorDialog.show(supportFragmentManager, null);
                    break;
                }
                case 3: {
                    for (final Email email2 : emails) {
                        email2.isFlagged = !email2.isFlagged;
                    }
                    listener.onEmailsUpdated(emails);
                    MailUtils.updateFlags(emails, EmailActionHelper.updateCallback);
                    break;
                }
                case 4: {
                    if (emails.size() == 0) {
                        break;
                    }
                    final int folderType = emails.get(0).getFolderType();
                    // The stored key is checked by presence, not value; either it or skipConfirm
                    // skips the dialog.
                    if (Paper.book().contains("KEY_DONT_ASK_CONFIRM_SPAM") || skipConfirm) {
                        moveToSpamOrInbox(context, emails, listener, folderType);
                        break;
                    }
                    final boolean isSpamFolder = folderType == 3;
                    int message = R.string.confirm_marking_spam;
                    if (isSpamFolder) {
                        message = R.string.confirm_un_spam;
                    }
                    // In the confirm callback, a true flag persists the key so later spam actions
                    // skip the dialog; the move runs either way.
                    Utils.showConfirmDialog(context, message, true, dontAskAgain -> {
                        if (dontAskAgain) {
                            Paper.book().write("KEY_DONT_ASK_CONFIRM_SPAM", true);
                        }
                        EmailActionHelper.moveToSpamOrInbox(context, emails, listener, folderType);
                    });
                    break;
                }
                case 5: {
                    if (emails.size() == 0) {
                        break;
                    }
                    // Unlike action 4, skipConfirm is not consulted here; only the stored key
                    // skips the dialog.
                    if (Paper.book().contains("KEY_DONT_ASK_CONFIRM_DELETE")) {
                        deleteEmails(view, emails, copyEmails, listener);
                        break;
                    }
                    // One email gets the singular message, two or more the plural.
                    Utils.showConfirmDialog(context, (emails.size() == 1) ? R.string.msg_delete_one_email : R.string.msg_delete_many_emails, true, dontAskAgain -> {
                        if (dontAskAgain) {
                            Paper.book().write("KEY_DONT_ASK_CONFIRM_DELETE", true);
                        }
                        deleteEmails(view, emails, copyEmails, listener);
                    });
                    break;
                }
                case 6: {
                    if (emails.size() == 0) {
                        break;
                    }
                    final PickTimeToSnoozeDialog pickTimeToSnoozeDialog = new PickTimeToSnoozeDialog();
                    // Snoozing waits for a time from the dialog; that value goes into each email's
                    // snoozedTime.
                    pickTimeToSnoozeDialog.listener=(timeToSnooze) -> {
                        snoozeEmails(emails, view, copyEmails, listener, timeToSnooze);
                    };
                    pickTimeToSnoozeDialog.show(supportFragmentManager, "");
                    break;
                }
                // No empty check here. The server move has no callback, and undo and dismiss are
                // handled by UnsnoozeUndoCallback.
                case 7: {
                    // The account is read once and reused for the move, the snackbar text and the
                    // undo callback.
                    final Account currentAccount = AccountManager.getCurrentAccount();
                    MailUtils.moveEmailsToFolderAsync(emails, currentAccount.getFolderNameInbox(),null);


                    listener.onEmailsUpdated(emails);
                    final StringBuilder sb = new StringBuilder();
                    sb.append(BaseApplication.instance.getString(R.string.snack_message_email_has_been_moved_to));
                    sb.append(' ');
                    sb.append(currentAccount.getFolderNameInbox());
                    final String string = sb.toString();
                    SnackbarUtils.showUndoSnackbar(view, string, new UnsnoozeUndoCallback(emails,listener,currentAccount,copyEmails));
                    break;
                }
            }
        }
    }

    /**
     * Opens the file in an external viewer through a Uri from Utils.getImageUriForFile. Request
     * code 107 lets the fragment match the result in onActivityResult.
     */
    public static void openAttachment(Fragment fragment, String filePath) {
        Intent intent;
        File file = new File(filePath);
        Uri uri = Utils.getImageUriForFile(fragment.getActivity(), file);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        // The viewer gets the file's type from the provider, and may read the file.
        intent.setDataAndType(uri, fragment.getActivity().getContentResolver().getType(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, 107);
    }

    /**
     * Loads link as a bitmap with Glide and, when it is ready, writes it as a JPEG into folder. If
     * folder is null or empty, it writes to the public Downloads directory instead. The listener
     * gets the absolute path only if the directory existed or could be made. Nothing is reported
     * if loading fails, since only onResourceReady acts.
     */
    public static void downloadAndSaveImage(Context context, String link, String folder, SavedPathListener savedPathListener) {
        RequestManager requestManager = Glide.with(context);
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
        requestBuilder = requestBuilder.load(link);
        requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // JPEG_ followed by the current epoch milliseconds, so saves in different
                        // milliseconds get different names.
                        String filename = "JPEG_" + System.currentTimeMillis() + ".jpg";
                        File storageDir = null;
                        if (!TextUtils.isEmpty(folder)) {
                            storageDir = new File(folder);
                        } else {
                            storageDir = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).toString());
                        }

                        boolean success = true;
                        if (!storageDir.exists()) {
                            success = storageDir.mkdirs();
                        }

                        String savedImagePath = null;
                        if (success) {
                            File imageFile = new File(storageDir, filename);
                            savedImagePath = imageFile.getAbsolutePath();

                            try {
                                OutputStream fOut = new FileOutputStream(imageFile);
                                // 100 is the highest JPEG quality setting.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Add the image to the system gallery
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(savedImagePath));
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }

                        // savedImagePath is set only on the success branch, so a failed mkdirs
                        // reports nothing.
                        if (!TextUtils.isEmpty(savedImagePath)) {
                            savedPathListener.onSaved(savedImagePath);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public interface SavedPathListener {
        void onSaved(String filePath);
    }

    /**
     * onFinished is optional; undoMove calls it after the local save completes.
     */
    public static abstract class ActionListener {
        /**
         * Receives the affected emails so the caller can refresh its list.
         */
        public abstract void onEmailsUpdated(List<Email> emails);
        public void onFinished(){}

    }
}
