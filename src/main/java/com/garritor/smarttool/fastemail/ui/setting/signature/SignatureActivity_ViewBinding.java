/*
 * Binds SignatureActivity's views and gives the signature row a click handler that opens the edit
 * dialog. The dialog gets the activity's currentSignature under CUR_SIGNATURE and a
 * SignatureSaveListener that holds the activity. It is then shown through AvatarHelper with the
 * tag ChangeSignatureDialog. unbind nulls the three fields and detaches the row's listener, and
 * calling it twice throws.
 */
package com.garritor.smarttool.fastemail.ui.setting.signature;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

import app.ui.settings.signature.SignatureSaveListener;
import app.ui.settings.signature.SignatureEditDialog;
import app.mail.client.core.utils.AvatarHelper;

public class SignatureActivity_ViewBinding implements Unbinder {
    public SignatureActivity target;

    public View signatureRowView;

    public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.tvYourMail = Utils.findRequiredViewAsType(source, R.id.tv_your_mail, "field 'tvYourMail'", TextView.class);
        target.tvYourSignature = Utils.findRequiredViewAsType(source, R.id.tv_your_signature, "field 'tvYourSignature'", TextView.class);
        // The banner container is required, so this lookup throws if the layout lacks it.
        Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lnl_signature, "method 'onClick'");
        // The row view is kept here because the activity has no field for it, and unbind needs it
        // to remove the listener.
        signatureRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The id is checked again, and any other id does nothing.
                if (view.getId() == R.id.lnl_signature) {
                    // The signature is read at click time, so the dialog starts from the value
                    // showSignature last stored. That value may be an empty string.
                    String currentSignature = target.currentSignature;
                    SignatureEditDialog dialog = new SignatureEditDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("CUR_SIGNATURE", currentSignature);
                    dialog.setArguments(bundle);
                    // Saving goes through SignatureSaveListener, which holds this activity.
                    dialog.signatureListener = new SignatureSaveListener(target);
                    AvatarHelper.showDialog(target, dialog, "ChangeSignatureDialog");
                }
            }
        });
    }

    @Override
    public void unbind() {
        SignatureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.tvYourMail = null;
        target.tvYourSignature = null;

        // The listener is detached before the reference is dropped, since the view outlives this
        // binding.
        signatureRowView.setOnClickListener(null);
        signatureRowView = null;
    }
}
