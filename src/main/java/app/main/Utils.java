/*
 * Most helpers here are independent one-liners, but a few groups share state or depend on call
 * order. Several read BaseApplication.context with no null check, so they need that field set
 * before they run. showProgress and dismissProgress keep progressDialog to at most one tracked
 * dialog. Mail fetched from the server goes through saveFetchedEmails, which fills in folder and
 * type and collects contacts before the batch write in saveEmailsToDb. Offline work goes back to
 * the server through refreshRemoteData and syncAll, which replays it step by step on an io thread.
 */
package app.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.BlackContact;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.data.entity.MediaObj;
import com.garritor.smarttool.fastemail.data.entity.SignInConfigs;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.MimeUtility;

import app.email.dao.AccountManager;
import app.email.dao.EmailDbHelper;
import app.mail.api.SharedJavaMailApi;
import app.mail.client.core.util.ToggleListener;
import app.mail.data.MailCallback;
import app.mail.ui.MailFilter;
import app.util.DebugLog;
import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * Static helpers shared by the whole app: text, files, toasts and dialogs, network state, and
 * the calls that move mail between the server and the local database.
 */
public class Utils {

    /**
     * Marks the send results the main screen shows; a result carries the mark of the screen that
     * sent it.
     */
    public static long listSendMark = System.currentTimeMillis();

    /**
     * Mark of sends started from the mail detail screen.
     */
    public static long detailSendMark = listSendMark + 1;

    /** The progress dialog of showProgress, if one is showing. */
    public static ProgressDialog progressDialog;

    // ---------------------------------------------------------------- text

    public static boolean isNullOrEmpty(String text) {
        // Only null or length zero count here, so unlike isNullOrBlank a string of spaces is
        // treated as content.
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null, empty or white space only.
     */
    public static boolean isNullOrBlank(String text) {
        // String.trim drops only characters up to U+0020, so a string holding just a non-breaking
        // space is not blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return !isNullOrBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The part after the last '@', lower case, or "" when there is none.
     */
    public static String getDomainFromEmail(String email) {
        if (email == null || !email.contains("@")) return "";
        return email.substring(email.lastIndexOf('@') + 1).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Joins the non-null parts with single spaces.
     */
    public static String joinWithSpace(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part == null) continue;
            // The space goes before every written part except the first, so nulls leave no gaps:
            // ("a", null, 3) gives "a 3". Empty strings are not skipped, so ("a", "", "b") gives
            // "a  b".
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * "first number last", e.g. a message around a count.
     */
    public static String joinMessage(String first, int number, String last) {
        return joinWithSpace(first, number, last);
    }

    /**
     * The message as it is shown to the user.
     */
    public static String formatMessage(String message) {
        return message == null ? "" : message.trim();
    }

    /**
     * Removes accents, e.g. "José" gives "Jose".
     */
    public static String stripDiacritics(String text) {
        if (text == null) return "";
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // then removes the marks; đ and Đ carry a stroke that NFD does not split off, hence the
        // explicit replacements.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Decodes RFC 2047 encoded words (e.g. "=?UTF-8?B?...?="); null gives "".
     */
    public static String decodeMimeWords(String text) {
        if (text == null) return "";
        try {
            // Text without encoded words comes back unchanged; an encoded word naming a charset
            // Java cannot convert raises the caught exception, and then the raw input is returned,
            // so callers always get a string.
            return MimeUtility.decodeText(text);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String[] getPinyinTones(char c, HanyuPinyinOutputFormat format)
            throws BadHanyuPinyinOutputFormatCombination {
        String[] tones = PinyinHelper.toHanyuPinyinStringArray(c, format);
        // When pinyin4j has no reading for the character it returns null; the character itself is
        // then the only entry, so callers never receive null.
        return tones != null ? tones : new String[]{String.valueOf(c)};
    }

    /**
     * Wraps a mail body in a page that fits the screen width.
     */
    public static String wrapEmailHtml(String body) {
        // The viewport tag lays the page out at device width, max-width scales wide images down,
        // and word-wrap breaks long unbroken text; a null body gives an empty page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{word-wrap:break-word;margin:8px;} img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (body == null ? "" : body) + "</body></html>";
    }

    // ---------------------------------------------------------------- dates

    /**
     * Date and time of a mail, e.g. "Mar 5, 2024 10:15 AM".
     */
    public static String formatDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * Time of a mail in a list: the time for today, day and month this year, else the full date.
     */
    public static String formatMessageTime(Context context, long millis) {
        // Both calendars use the device's default time zone, so "today" means the local calendar
        // day.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        int flags;
        // Day of year repeats every year, so the year must match too before a mail counts as
        // today; a time later today also lands here.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    // ---------------------------------------------------------------- collections

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * True when no argument is null.
     */
    public static boolean allNotNull(Object... objects) {
        // A null array, from an explicit (Object[]) null, gives false, while a call with no
        // arguments gives true because the loop finds nothing.
        if (objects == null) return false;
        for (Object object : objects) {
            if (object == null) return false;
        }
        return true;
    }

    /**
     * A new list with the items from index from on; empty when there are none.
     */
    public static <T> List<T> subListFrom(int from, List<T> list) {
        // from must not be negative: values at or past the end return an empty list, but a
        // negative value reaches subList, which throws IndexOutOfBoundsException.
        if (list == null || from >= list.size()) return new ArrayList<>();
        // Copying detaches the result from the source, so later changes to either list do not
        // affect the other; for example, from 2 on [a, b, c, d] gives [c, d].
        return new ArrayList<>(list.subList(from, list.size()));
    }

    /**
     * A new list holding a copy of each mail.
     */
    public static List<Email> copyEmails(List<Email> emails) {
        List<Email> copies = new ArrayList<>();
        if (emails == null) return copies;
        for (Email email : emails) {
            copies.add(new Email(email));
        }
        return copies;
    }

    /**
     * One black-list row per sender of the given mails, for the mails' account.
     */
    public static List<BlackContact> toBlackContacts(List<Email> emails) {
        List<BlackContact> contacts = new ArrayList<>();
        if (emails == null) return contacts;
        long now = System.currentTimeMillis();
        for (Email email : emails) {
            // Mails with no sender are skipped; repeats are not merged, so two mails from one
            // sender give two rows, all sharing the one timestamp taken before the loop.
            if (isNullOrBlank(email.fromAddress)) continue;
            contacts.add(new BlackContact(email.fromAddress, email.accountEmail, now));
        }
        return contacts;
    }

    /**
     * The sender of a mail as an account, for its name and letter avatar.
     */
    public static Account createAccountFromEmail(Email email) {
        Account account = new Account();
        account.setAccountEmail(email.fromAddress);
        account.setFullName(email.fromName);
        return account;
    }

    /**
     * Drops the mails whose id is in the snoozed map.
     */
    public static List<Email> withoutSnoozedEmails(List<Email> emails, Map<?, ?> snoozedIds) {
        List<Email> result = new ArrayList<>();
        for (Email email : emails) {
            // Only the map's keys are consulted, matched against emailId; neither the list nor the
            // map may be null.
            if (!snoozedIds.containsKey(email.emailId)) result.add(email);
        }
        return result;
    }

    public static long megabytesToBytes(int megabytes) {
        // The long factors make the product long before it can overflow int: 3000 MB gives
        // 3,145,728,000 bytes, beyond the int maximum of 2,147,483,647.
        return megabytes * 1024L * 1024L;
    }

    // ---------------------------------------------------------------- files

    /**
     * App folder for attachments, created when missing.
     */
    public static String getAttachmentDir() {
        Context context = BaseApplication.context;
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, and in that case
        // the folder falls back to internal storage.
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, "Attachments");
        // The mkdirs result is ignored: it is false both when the folder already exists, the usual
        // case, and when creation fails, so the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The public download folder.
     */
    public static String getDownloadDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Placeholder image shown for inline images not yet downloaded.
     */
    public static String getSvgPath() {
        // Calling this creates the attachment folder as a side effect; this method does not check
        // whether the placeholder file exists there.
        return joinPath(getAttachmentDir(), "alo.svg");
    }

    /**
     * A removable SD card's root, or "" when none is known.
     */
    public static String getSdCardPath(Context context) {
        String path = System.getenv("EXTERNAL_SDCARD_STORAGE");
        // The variable's value is used only if it names an existing directory, so an unset or
        // stale value gives "".
        if (path != null && new File(path).isDirectory()) return path;
        return "";
    }

    public static String joinPath(String dir, String name) {
        // A null name is turned into "" because new File(String, String) throws
        // NullPointerException for a null child.
        return new File(dir, name == null ? "" : name).getAbsolutePath();
    }

    /**
     * The attachment's name without characters a file name cannot hold.
     */
    public static String getSafeFileName(EmailAttachmentFile attachment) {
        String name = attachment.getName();
        if (isNullOrBlank(name)) name = "attachment";
        // getName keeps only the last path segment, so "../x/report.pdf" becomes "report.pdf"
        // before reserved characters are replaced: "a:b?.txt" gives "a_b_.txt".
        return new File(name).getName().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "svg");
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, "mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "wmv");
    }

    public static boolean hasExtension(String path, String... extensions) {
        if (path == null) return false;
        // Case is ignored and the dot is required, so "PHOTO.JPG" matches "jpg" but "photojpg"
        // does not; null or a path with no extension gives false.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) return true;
        }
        return false;
    }

    /**
     * Size for people, e.g. "1.2 MB".
     */
    public static String formatFileSize(long bytes) {
        return Formatter.formatFileSize(BaseApplication.context, bytes);
    }

    public static long getTotalFileSize(List<File> files) {
        long total = 0;
        // File.length is 0 for a missing file, so absent entries add nothing instead of failing; a
        // null list gives 0.
        if (files != null) for (File file : files) total += file.length();
        return total;
    }

    public static long getMediaTotalSize(List<MediaObj> media) {
        long total = 0;
        if (media != null) for (MediaObj item : media) total += item.getSize();
        return total;
    }

    /**
     * Deletes a file or a folder with all it holds.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) return false;
        // listFiles returns null for a plain file, so only folders recurse; children are deleted
        // first because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        // Only this final delete decides the result: a child that could not be removed shows up
        // only as a failing delete of its parent.
        return file.delete();
    }

    /**
     * A content uri other apps may read, through the app's file provider.
     */
    public static Uri getImageUriForFile(Context context, File file) {
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared by the app, and the file must sit under one of that provider's configured
        // paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    // ---------------------------------------------------------------- permissions

    public static boolean hasPermissions(Context context, String... permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    /**
     * Asks for the permissions, first showing the rationale with the given buttons when needed.
     */
    public static void requestPermissions(PermissionHelper<?> helper, String rationale,
                                          int positiveButton, int negativeButton,
                                          int requestCode, String... permissions) {
        Context context = helper.getContext();
        helper.requestPermissions(rationale, context.getString(positiveButton),
                context.getString(negativeButton), -1, requestCode, permissions);
    }

    // ---------------------------------------------------------------- messages and dialogs

    public static void showToast(int resId) {
        // Using the application context lets this run without an activity, but like any Toast it
        // needs a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows one progress dialog with the message, replacing any earlier one.
     */
    public static void showProgress(Context context, String message) {
        // Dismissing first means a second call never leaves an earlier dialog showing with no
        // field left to close it.
        dismissProgress();
        // The context must be an activity, because a dialog needs its window to show.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so the back button cannot close it; dismissProgress is the only way it
        // goes away.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                // dismiss can throw when the owning activity's window is already gone; the error
                // is only logged and the field is cleared anyway, so the next showProgress starts
                // fresh.
                if (progressDialog.isShowing()) progressDialog.dismiss();
            } catch (Exception e) {
                DebugLog.log("Utils dismissProgress", e.getMessage());
            }
            progressDialog = null;
        }
    }

    /**
     * Asks the question; OK calls the listener with whether "don't ask again" was ticked (the
     * box is shown only when withDontAsk is true). Cancel calls nothing.
     */
    public static void showConfirmDialog(Context context, int messageRes, boolean withDontAsk,
                                         ToggleListener listener) {
        CheckBox dontAsk = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes);
        if (withDontAsk) {
            dontAsk = new CheckBox(context);
            dontAsk.setText(R.string.c_dont_ask_again);
            // 16 dp converted to pixels: at density 2.0, pad is 32, giving 32 px at the sides and
            // 16 px on top.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            dontAsk.setPadding(pad, pad / 2, pad, 0);
            builder.setView(dontAsk);
        }
        // The lambda needs an effectively final variable, so the possibly null checkbox is copied
        // into box.
        final CheckBox box = dontAsk;
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Without the checkbox the listener always gets false; with a null listener, OK just
            // closes the dialog.
            if (listener != null) listener.onToggle(box != null && box.isChecked());
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Hands a list dialog's selection on to the callback.
     */
    public static void dispatchListCallback(MaterialDialog.ListCallback callback, MaterialDialog dialog,
                                            View view, int position, CharSequence text) {
        if (callback != null) callback.onSelection(dialog, view, position, text);
    }

    /**
     * Slides the view down by its height in 300 ms.
     */
    public static void startSlideDownAnimation(View view, Animation.AnimationListener listener) {
        // getHeight is 0 before layout, so a view not yet measured does not move; no fill-after is
        // set, so the view returns to its place when the animation ends unless the listener hides
        // it.
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, view.getHeight());
        slide.setDuration(300);
        slide.setAnimationListener(listener);
        view.startAnimation(slide);
    }

    public static void openWebsite(Context context) {
        openUrl(context, context.getString(R.string.c_url_home_page));
    }

    public static void openPrivacyPolicy(Context context) {
        openUrl(context, context.getString(R.string.c_url_privacy_policy));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context, such as the application, throws unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(R.string.c_no_browser);
        }
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable() {
        Context context = BaseApplication.context;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network; isConnected additionally
        // requires the link to be usable, not just connecting.
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- accounts and mail data

    /**
     * Server settings saved for the e-mail's domain by the manual sign-in, or null.
     */
    public static SignInConfigs readSignInConfigs(String email) {
        return Paper.book().read("KEY_CONFIG_SIGNIN" + getDomainFromEmail(email), null);
    }

    /**
     * Removes the account's local mail, then emits its address.
     */
    public static void deleteAccount(Account account, SingleEmitter<String> emitter) {
        // A null address becomes "", so the delete call and the emitted value are never null;
        // success is emitted only after the delete call returns.
        String accountEmail = account.getAccountEmail() == null ? "" : account.getAccountEmail();
        EmailDbHelper.getInstance().deleteAccountData(accountEmail);
        emitter.onSuccess(accountEmail);
    }

    /**
     * Writes mails to the database (new rows added, known rows replaced).
     */
    public static void saveEmailsToDb(List<Email> emails) {
        if (isCollectionEmpty(emails)) return;
        EmailDbHelper.getInstance().updateEmails(emails);
    }

    /**
     * Stores mails fetched from the server for the folder (isRefresh: a full sync of its newest
     * mails, else a page or a filtered or searched list), and remembers the names of their
     * senders and recipients as contacts.
     */
    public static void saveFetchedEmails(String folderName, List<Email> emails, boolean isRefresh) {
        if (isCollectionEmpty(emails)) return;
        HashMap<String, String> contacts = new HashMap<>();
        for (Email email : emails) {
            if (isNullOrBlank(email.folderName)) email.folderName = folderName;
            // Filtered loads come as type 3; stored so, they would hide the folder's mails from
            // the full list (type 1) they replace.
            if (email.type == 3) email.type = 1;
            addContact(contacts, email.fromAddress, email.fromName);
            addContacts(contacts, email.toAddress);
            addContacts(contacts, email.ccAddress);
            addContacts(contacts, email.bccAddress);
        }
        // Mails are written before contacts, and the contact write is skipped when no address was
        // collected.
        saveEmailsToDb(emails);
        if (!contacts.isEmpty()) EmailDbHelper.getInstance().saveContacts(contacts);
    }

    private static void addContacts(HashMap<String, String> contacts, List<Contact> list) {
        if (list == null) return;
        for (Contact contact : list) {
            if (contact != null) addContact(contacts, contact.email, contact.name);
        }
    }

    private static void addContact(HashMap<String, String> contacts, String email, String name) {
        if (isNullOrBlank(email)) return;
        String known = contacts.get(email);
        // Keys are addresses as given, so "A@x" and "a@x" are separate contacts. A blank name is
        // stored as "", and a later non-blank name replaces it, but a set name is kept: ("a@x",
        // ""), then ("a@x", "Ann") stores "Ann"; ("a@x", "Ann"), then ("a@x", "Bo") keeps "Ann".
        if (isNullOrBlank(known)) contacts.put(email, isNullOrBlank(name) ? "" : name);
    }

    /**
     * Loads the folder's mails from index start to end (0: the newest) from the server into the
     * callback. Runs once the earlier work was cancelled (the argument is that step's result).
     */
    public static void fetchEmailsFromServer(String folderName, int start, int end, Account account,
                                             MailCallback<List<Email>> callback, Object cancelled) {
        SharedJavaMailApi.getInstance().fetchEmails(folderName, start, end, account, callback);
    }

    /**
     * Loads the folder's unread, flagged or with-attachment mails (the last 100 checked) from the
     * server into the callback's onSuccess; errors go to onStatus.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadEmails(MailFilter filter, String folderName, MailCallback<List<Email>> callback) {
        // The account is read on the calling thread when loadEmails is called, not when the server
        // work runs, so the whole load targets the account current at call time.
        Account account = AccountManager.getCurrentAccount();
        SharedJavaMailApi api = SharedJavaMailApi.getInstance();
        // Observable.create defers the server call until subscribe; subscribeOn below then runs it
        // on an io thread instead of the caller's.
        Observable<List<Email>> source = Observable.create(emitter -> {
            if (filter == MailFilter.UN_READ) {
                api.getUnreadEmails(folderName, account, (ObservableEmitter) emitter);
            } else if (filter == MailFilter.FLAGGED) {
                api.getFlaggedEmails(folderName, account, (ObservableEmitter) emitter);
            } else {
                // Every filter other than unread and flagged, including WITH_ATTACHMENTS, reads
                // this fixed range of the folder.
                api.getEmailRange(folderName, 100, 0, account, (ObservableEmitter) emitter);
            }
        });
        if (filter == MailFilter.WITH_ATTACHMENTS) {
            // Each emitted list is filtered on its own: if 7 of 100 mails have attachments, the
            // callback receives a list of 7.
            source = source.map(emails -> {
                List<Email> withAttachments = new ArrayList<>();
                for (Email email : emails) if (email.isContainAttachment) withAttachments.add(email);
                return withAttachments;
            });
        }
        // Results and errors are delivered on the main thread; onStatus receives the throwable's
        // message, which may be null.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onStatus(throwable.getMessage()));
    }

    /**
     * Replays on the server, one after the other, what was done offline: queued actions,
     * deletes, new and edited drafts, the outbox. A failing step does not stop the next.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void syncAll() {
        if (!isNetworkAvailable() || isNullOrEmpty(AccountManager.getCurrentAccountEmail())) return;
        SharedJavaMailApi api = SharedJavaMailApi.getInstance();
        List<Observable<Object>> steps = new ArrayList<>();
        // concat subscribes to each step only after the previous one completes, so the order here
        // is the order of the server calls, and a step that never completes holds back all later
        // ones.
        steps.add(replayStep(emitter -> api.applyPendingActions((ObservableEmitter) emitter)));
        steps.add(replayStep(emitter -> api.deleteOfflineEmails((ObservableEmitter) emitter)));
        steps.add(replayStep(emitter -> api.uploadDrafts((ObservableEmitter) emitter)));
        steps.add(replayStep(emitter -> api.syncDraftUpdates((ObservableEmitter) emitter)));
        steps.add(replayStep(emitter -> api.sendOutbox((ObservableEmitter) emitter)));
        // Emitted items are ignored and nothing returns to the main thread; since each step's
        // errors already end as completion, the logging handler only sees errors raised outside
        // the steps.
        Observable.concat(steps)
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { }, throwable -> DebugLog.log("Utils syncAll", throwable.getMessage()));
    }

    private static Observable<Object> replayStep(ObservableOnSubscribe<Object> step) {
        // onErrorResumeNext with empty turns a failed step into a plain completion, so concat
        // moves on to the next step; the failure itself is not logged.
        return Observable.create(step).onErrorResumeNext(Observable.empty());
    }

    /**
     * After sign-in, resume or reconnect: replays what was done offline.
     */
    public static void refreshRemoteData() {
        if (!isNetworkAvailable()) return;
        Account account = AccountManager.getCurrentAccount();
        if (account == null || isNullOrEmpty(account.getAccountEmail())) return;
        syncAll();
    }
}
