/*
 * Runs as a single test so it can be started like a program, along one of two paths that end in
 * the same recording step. Either way the launched activity is screenshotted, and a text file gets
 * the activity's class name on its first line and then one visible text per line; the same text is
 * printed to standard output. On the account path the sign-in happens first, so the second launch
 * shows the signed-in state.
 */
package com.garritor.smarttool.fastemail;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app from its launcher activity under Robolectric and
 * writes what the screen shows (screen.png and texts.txt) into the folder -Dstart.out names.
 * With -Dstart.account=true it first starts a local mail server holding a few mails, signs in to
 * it through the app's manual server settings as a user would, then launches the app again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without the property the files go to target/start, relative to the working directory.
        File dir = new File(System.getProperty("start.out", "target/start"));
        MailServer server = null;
        // Boolean.getBoolean is true only when the system property holds "true", in any letter
        // case.
        if (Boolean.getBoolean("start.account")) {
            server = MailServer.start();
            server.addUser("me@mail.test", "secret1");
            server.deliver("me@mail.test", "ann@mail.test", "Welcome", "Your new mailbox is ready.");
            server.deliver("me@mail.test", "bob@mail.test", "Lunch on Friday?", "Shall we meet at noon?");
            SignInSteps.signInManually(AppRunner.launch(1000), server, "me@mail.test", "secret1");
            // Gives the main screen time after the sign-in before the app is launched again.
            AppRunner.follow(5000);
        }
        Activity shown = AppRunner.launch(5000);
        AppRunner.shot(shown, new File(dir, "screen.png"));
        // The class name comes first so the file tells which screen was shown, even when it has no
        // texts.
        String texts = shown.getClass().getName() + "\n" + String.join("\n", AppRunner.visibleTexts(shown)) + "\n";
        Files.write(new File(dir, "texts.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen written to " + dir.getAbsolutePath() + ":\n" + texts);
        if (server != null) server.stop();
    }
}
