/*
 * Handles a tap on the pin screen's forgot button by showing a dialog built from a custom layout
 * that holds an OK and a cancel button. Cancel gets a DismissClickListener for the dialog. OK gets
 * a ConfirmClickListener that receives the dialog and a listener calling
 * SecurityActivity.resetForgottenPin with the held activity.
 */
package app.ui.settings.security;

import android.view.View;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.setting.secutity.SecurityActivity;

import app.dialog.ConfirmClickListener;
import app.dialog.DismissClickListener;

import com.afollestad.materialdialogs.MaterialDialog;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final SecurityActivity activity;

    public ForgotPasswordClickListener(SecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        View.OnClickListener onRestPassword = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //RESET PASSWORD
                SecurityActivity.resetForgottenPin(activity);
            }
        };

        //Show dialog pin code forgotten
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.dialog_forgot_password, false);
        MaterialDialog dialog = builder.build();
        // Both buttons are looked up in the dialog's own custom view, not in the activity layout.
        final View viewLayout = dialog.getCustomView();


        TextView btnOK= viewLayout.findViewById(R.id.btn_ok);
        TextView btnCancel= viewLayout.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new DismissClickListener(dialog));
        btnOK.setOnClickListener(new ConfirmClickListener(dialog, onRestPassword));
        dialog.show();

    }
}
