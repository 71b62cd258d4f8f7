/*
 * Receives the result of sending a mail and only logs it: success logs a fixed message, and a
 * status logs its text under an onFailure label. The activity passed in is ignored.
 */
package app.mail.compose.support;

import app.mail.data.MailCallback;
import app.util.DebugLog;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;

public class SendEmailCallback extends MailCallback<Boolean> {

    public SendEmailCallback(ComposeMailActivity instance) {
    }

    @Override
    public void onSuccess(Boolean response) {
        DebugLog.log(new Object[]{"ComposeMailActivity sendEmail onSuccess"});
    }

    @Override
    public void onStatus(String response) {
        DebugLog.log(new Object[]{"ComposeMailActivity sendEmail onFailure", response});
    }
}
