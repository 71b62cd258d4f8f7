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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.out", "target/start"));
        Activity shown = AppRunner.launch(3000);
        AppRunner.shot(shown, new File(dir, "screen.png"));
        String texts = shown.getClass().getName() + "\n" + String.join("\n", AppRunner.visibleTexts(shown)) + "\n";
        Files.write(new File(dir, "texts.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen written to " + dir.getAbsolutePath() + ":\n" + texts);
    }
}
