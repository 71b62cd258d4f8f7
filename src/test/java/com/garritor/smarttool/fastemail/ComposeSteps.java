/*
 * Drives the compose screen the way a user would and reads back what the test mail server
 * received. compose opens the screen from the main screen's button and fills it, using type for
 * the recipient fields. sent and sentWithSubject look a mail up by subject among the server's
 * received mails. clickText waits until a text is visible, finds its TextView by a depth-first
 * walk and climbs to the first clickable ancestor, so tapping a label inside a row reaches the
 * row's listener.
 */
package com.garritor.smarttool.fastemail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

import java.io.ByteArrayOutputStream;

import javax.mail.internet.MimeMessage;

/** A user's steps on the compose screen, and the mail as the server got it. */
final class ComposeSteps {

    private ComposeSteps() {
    }

    /** Opens the compose screen from the main screen's button and types To, Cc, subject, body. */
    static ComposeMailActivity compose(String to, String cc, String subject, String body) throws Exception {
        SignInSteps.click(AppRunner.top(), R.id.btn_compose_mail);
        ComposeMailActivity compose = (ComposeMailActivity) AppRunner.follow(500);
        type(compose.inputToMailsView, to);
        // A null cc leaves the Cc field untouched, while To is always typed, even when it is an
        // empty string.
        if (cc != null) type(compose.inputCcMailsView, cc);
        compose.edtSubject.setText(subject);
        compose.editor.setText(body);
        return compose;
    }

    /** Types an address into a recipient field and presses Done, which makes it a chip. */
    static void type(InputMoreMailsView field, String address) {
        field.completionView.append(address);
        // An empty address is appended but Done is not pressed, so no chip is made and compose("",
        // ...) leaves To with no recipient.
        if (!address.isEmpty()) field.completionView.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The mail with this subject as the server got it. */
    static MimeMessage sent(MailServer server, String subject) throws Exception {
        for (MimeMessage m : server.received()) {
            // The first match in received() order is returned, so of two mails with one subject
            // the one listed earlier wins; if nothing matches, the test fails below.
            if (subject.equals(m.getSubject())) return m;
        }
        throw new AssertionError("no mail " + subject);
    }

    /** The whole mail as sent: headers and every part. */
    static String sentWithSubject(MailServer server, String subject) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sent(server, subject).writeTo(out);
        // writeTo emits the headers and every MIME part, and toString decodes the bytes with the
        // platform default charset.
        return out.toString();
    }

    /** Clicks the shown text's first clickable view (itself or a parent). */
    static void clickText(Activity activity, String text) throws Exception {
        AppRunner.waitFor(text, 20000, () -> AppRunner.visibleTexts(activity).contains(text));
        // find walks the window's views depth-first from the decor view; the loop that follows
        // climbs the parents until one is clickable.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        // Views that are not shown are skipped, so a matching text in a hidden view is never
        // returned; contentEquals compares the CharSequence directly.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

}
