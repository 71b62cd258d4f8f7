/*
 * Dialog for editing the current account's signature, built on BaseDialog's title, content field
 * and two buttons. The starting text is read from the CUR_SIGNATURE argument in onCreate and put
 * into the field in onCreateView, and then the cursor is moved to its end. While the dialog is
 * attached, the host context is kept as the saved-signature listener.
 */
package app.ui.settings.signature;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.ui.setting.signature.BaseDialog;

import app.email.dao.AccountManager;

public class SignatureEditDialog extends BaseDialog {

    public String currentSignature;

    public OnSignatureSavedListener signatureListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Open soft input
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // signatureListener stays null when the host does not implement the callback, and onDetach clears
        // it again.
        if (context instanceof OnSignatureSavedListener) {
            signatureListener = (OnSignatureSavedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentSignature = getArguments().getString("CUR_SIGNATURE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A current account must exist here, because its email is read at once and shown as the
        // title.
        final Account currentAccount = AccountManager.getCurrentAccount();

        final String accountEmail = currentAccount.getAccountEmail();
        tvTile.setText(accountEmail);

        String cancel = getString(R.string.action_cancel);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(cancel);

        String save = getString(R.string.action_save);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(save);

        // A null or empty argument leaves the field blank. The cursor move is posted to the
        // field's message queue, so it runs after this method has returned.
        if (!TextUtils.isEmpty(currentSignature)) {
            edtContent.setText(currentSignature);
            edtContent.post(new CursorToEndRunnable(this));
        }

        // listener is BaseDialog's action listener field, and it is replaced each time the view is
        // created.
        listener = new SignatureDialogCallback(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        signatureListener = null;
    }

    /**
     * Implemented by the host to receive the saved text. onAttach picks it up from the context.
     */
    public interface OnSignatureSavedListener {

        void onSignatureSaved(String signature);
    }
}
