/*
 * Stores a signature saved in the edit dialog for the current account. It sets the signature on
 * the account entity and writes it to the Paper store, keyed by the account email. It then saves a
 * Signature entity to the database on a background thread and tells the activity to reload.
 */
package app.ui.settings.signature;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Signature;
import com.garritor.smarttool.fastemail.ui.setting.signature.SignatureActivity;

import app.email.dao.AccountManager;

import io.paperdb.Paper;

public class SignatureSaveListener implements SignatureEditDialog.OnSignatureSavedListener {

    public final SignatureActivity activity;

    public SignatureSaveListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignatureSaved(String signature) {

        //Update account entity
        Account currentAccount = AccountManager.getCurrentAccount();
        currentAccount.setSignature(signature);

        Signature signatureEntity = new Signature();
        // An account with no email falls back to the fixed key CURRENT_SIGNATURE. That key is used
        // both as the Paper key and as the entity's accountEmail.
        if (TextUtils.isEmpty(currentAccount.getAccountEmail())) {
            signatureEntity.accountEmail = "CURRENT_SIGNATURE";
            Paper.book().write("CURRENT_SIGNATURE", signature);
        } else {
            signatureEntity.accountEmail = currentAccount.getAccountEmail();
            Paper.book().write(currentAccount.getAccountEmail(), signature);
        }
        signatureEntity.signature = signature;
        //Save to database
        AsyncTask.execute(() -> AccountManager.saveSignature(signatureEntity));
        //Notify event to activity
        SignatureActivity.reloadSignature(activity);
    }
}
