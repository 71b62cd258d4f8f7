/*
 * Builds a two-button AlertDialog. The positive button opens the app's store listing and falls
 * back to a web page; the negative button starts a feedback mail through
 * SettingsActivity.sendEmail, passing the package name.
 */
package app.mail.box.core.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.SettingsActivity;

import app.ui.settings.SettingsHandler;

/**
 * Rate-app prompt from the settings screen: rate it in the store, or send feedback by mail.
 */
public class RateAppDialog extends DialogFragment {

    public SettingsHandler.Callback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The package name is read once, when the dialog is built, and both buttons use it.
        String pack = requireContext().getPackageName();
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.g_rate_message)
                .setPositiveButton(R.string.g_rate_yes, (dialog, which) -> {
                    try {
                        // The market scheme needs a store app to handle it; when none can,
                        // startActivity throws ActivityNotFoundException, and the catch opens the
                        // same listing over https.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                    } catch (ActivityNotFoundException e) {
                        // This second startActivity has no catch of its own.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + pack)));
                    }
                })
                .setNegativeButton(R.string.g_rate_no,
                        (dialog, which) -> SettingsActivity.sendEmail(requireContext(), "support@mailapp.example", pack))
                .create();
    }
}
