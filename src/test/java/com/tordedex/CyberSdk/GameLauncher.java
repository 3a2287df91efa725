package com.tordedex.CyberSdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordedex.callJava.MonthlyCall;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android would, with Robolectric as the host: launches DemoActivity, then does
 * Unity's part, handing each line of the file named by -Dcalls to MonthlyCall.callJava, and keeps
 * the main looper running for -Dseconds, so that what a phone sends through the LAN server reaches
 * the game. Not a test: run it with mvn test -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(DemoActivity.class).setup();
        String calls = System.getProperty("calls");
        if (calls != null)
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8))
                if (!line.trim().isEmpty())
                    System.out.println("callJava " + line + " -> " + MonthlyCall.callJava(line));
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 10);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
