/*
 * Base for screens that track network connectivity, show a blocking progress dialog and offer an
 * unlock screen. onResume registers the connectivity receiver and makes this activity the shared
 * ConnectionReceiver callback, and onPause undoes both, so only the resumed activity hears
 * changes. When the network comes back, onConnectionChanged checks the mail session on an IO
 * thread and hands the result, on the main thread, to MainCallback. MainCallback refreshes data
 * for a valid session; otherwise it shows the refresh bar and signs in again through
 * ActivityCallback, which hides the bar.
 */
package app.mail.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.main.MailFragment;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

import app.mail.data.MailCallback;
import app.mail.api.JavaMailApi;
import app.mail.api.SharedJavaMailApi;
import app.email.dao.AccountManager;
import app.mail.util.MailUtils;
import app.main.Utils;
import app.util.ConnectionReceiver;
import app.util.DebugLog;
import app.util.ViewUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements MailItemMarker , ConnectionReceiver.ConnectionCallback{

  public final String tag = getClass().getSimpleName();
  public boolean connected = false;  // Last known network connection state
  public ProgressDialog progressDialog;

  public ConnectionReceiver connectionReceiver;
  public IntentFilter connectionFilter;
  public Snackbar snackbar;
  /**
   * The screen set by the subclass; it may be null, and MainCallback and ActivityCallback cast it
   * to MailFragment.
   */
  public BaseView view;

  public interface BaseView {}

  /**
   * Adds rather than replaces: the fragment goes on top of any already in frame, with fade
   * animations and no back stack entry.
   */
  public void replaceFragment(int frame, Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    transaction.add(frame, fragment, null);
    transaction.commit();
  }

  public void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
  }

  public void showProgress() {
    // Closes any earlier dialog first, so progressDialog refers to the only one showing.
    dismissProgress();
    ProgressDialog dialog = new ProgressDialog(this);
    // show() comes first so the custom layout set afterwards replaces the default progress layout
    // built when the dialog is created.
    dialog.show();
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    dialog.setContentView(R.layout.progress_dialog);
    dialog.setIndeterminate(true);
    // Back and outside touches cannot close it; dismissProgress is the way to close it.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    this.progressDialog = dialog;
  }
  @Override
  public void onConnectionChanged(boolean isConnected, boolean wasConnected) {
    // The check runs only for a false-to-true change with wasConnected false. For example,
    // connected=false, isConnected=true, wasConnected=false runs it; wasConnected=true skips it.
    if (isConnected && !this.connected && isConnected != wasConnected) {
      // Check the mail session in the background once the network is back.
      JavaMailApi api = SharedJavaMailApi.getInstance();
      MainCallback callback = new MainCallback(this);
      // A true or false result goes to MainCallback.onSuccess; an error goes to sendErrorMessage
      // with the same callback.
      Single<Boolean> single = Single.create(api::checkConnection).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      single.subscribe(callback::onSuccess,
          throwable -> JavaMailApi.sendErrorMessage(callback, throwable));
    }

    if (isConnected) {
      onConnected();
    } else {
      onDisconnected();
    }
    // Stored after the hooks run, so onConnected and onDisconnected still see the previous state
    // in connected.
    this.connected = isConnected;
  }

  // Refreshes data when the session is valid, otherwise signs in again.
  static class MainCallback extends MailCallback<Boolean> {
    /**
     * Kept so the callback can reach the activity's current view when the result arrives.
     */
    final BaseActivity baseActivity;

    MainCallback(BaseActivity baseActivity) {
      this.baseActivity = baseActivity;
    }

    @Override
    public void onSuccess(Boolean valid) {
      if (valid) {
        Utils.refreshRemoteData();
      } else {
        BaseView view = baseActivity.view;
        if(view != null){
          MailFragment main = (MailFragment) view;
          main.showHorizontalRefresh();
        }
        // The sign-in result goes to ActivityCallback, which hides the refresh bar shown above.
        AccountManager.signInWithCurrentAccount(new ActivityCallback(this));
      }

    }

    /**
     * Status messages from the session check are ignored here.
     */
    @Override
    public void onStatus(String message) {

    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public void onConnected() {}

  public void onDisconnected() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    // Seeded with the current network state; the receiver only gets broadcasts once onResume
    // registers it.
    connectionReceiver = new ConnectionReceiver(Utils.isNetworkAvailable());

  }

  @Override
  public void onDestroy() {
    // Closes progress through the Utils helper rather than this activity's own dismissProgress.
    Utils.dismissProgress();
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    DebugLog.log(new Object[] { "BaseActivity onLowMemory : finishAffinity" });
    // Finishes this activity and every activity below it in the same task.
    finishAffinity();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The static callback is cleared before unregistering, so a paused activity gets no connection
    // changes.
    ConnectionReceiver.callback = null;
    unregisterReceiver(connectionReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.registerReceiver(connectionReceiver, this.connectionFilter);
    ConnectionReceiver.callback = this;
    // needUnlock is cleared before launching, so one unlock request opens the lock screen once,
    // and only when app locking is on.
    if (BaseApplication.needUnlock && MailUtils.isLockApp()) {
      BaseApplication.needUnlock = false;
      // Show the security screen to unlock the app.
      Intent intent = new Intent(this, SecurityActivity.class);
      intent.putExtra("EXTRA_KEY_UNLOCK_APP", true);
      startActivityForResult(intent, 10002);
      ViewUtils.onActivityLaunched(this);
    }
  }

}
