/*
 * Shows a titleless confirmation dialog from the dialog_exit_app layout. Its views are bound with
 * ButterKnife for the lifetime of the view, and every handled click closes the dialog, calling the
 * exit callback only for tv_ok.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;

/**
 * Asks whether to leave the app. OK dismisses the dialog and runs exitCallback; Cancel only
 * dismisses it.
 */
public class ExitAppDialogFragment extends DialogFragment {

    /**
     * Runs when the user confirms the exit.
     */
    public interface ExitCallback {
        void onExit();
    }

    public ExitCallback exitCallback;
    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets no title bar, so only the inflated layout shows.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_exit_app, container, false);
        // The Unbinder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * The dialog closes before the callback runs, and any view other than tv_ok only closes it. A
     * null exitCallback means OK also only closes it.
     */
    public void onViewClicked(View view) {
        dismiss();
        if (view.getId() == R.id.tv_ok && exitCallback != null) {
            exitCallback.onExit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding only happens if onCreateView ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
