/*
 * Runs the app under Robolectric as a command session: main runs this class's one test through
 * JUnitCore, prints each failure's trace, and exits with 0 on success or 1 otherwise. The test
 * launches the app, prints and saves the first screen, then reads standard input line by line. It
 * hands each command to AppDriver and prints the screen, until input ends or a line reads "quit".
 */
package com.ralbetec.jalnoren;

import android.content.Intent;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The start: runs the app under Robolectric from its launcher, then takes commands from standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launch(new Intent()).advance(1000);
        show(app, "start.png");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.trim().isEmpty()) continue;
            // The limit of 3 keeps everything after the second word in w[2], so "type name hello
            // world" types "hello world".
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    // Takes everything after "tap ", so a text with spaces stays whole; a bare
                    // "tap" throws in substring and is printed as an error.
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": app.back(); break;
                    // continue skips the advance and the screen print below, because show has
                    // already printed the screen.
                    case "shot": show(app, w[1]); continue;
                    case "route": route(app, w[1]); break;
                    case "open": app.open(intent(line.trim().substring(5)), null, -1); break;
                    default: System.out.println("commands: tap <id|text>, type <id> <text>, back, shot <file>, route <url>, open <activity class> [key=value ...], quit"); continue;
                }
                app.advance(500);
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            System.out.println(app.screen());
        }
    }

    /** Sends a route request as the game does and prints what the game gets back. */
    private static void route(AppDriver app, String url) {
        List<String> calls = Cocos2dxLuaJavaBridge.CALLS;
        // The call count before openProtocol marks where this request's answers begin; the sublist
        // is copied before printing.
        int n = calls.size();
        PlatformSystem.openProtocol(url, "1");
        app.idle();
        for (String call : new ArrayList<>(calls.subList(n, calls.size()))) System.out.println("back to the game: " + call);
    }

    /** An intent for one of the app's activities, as the activity manager starts it: a whole number goes as an int. */
    private static Intent intent(String words) {
        String[] w = words.trim().split("\\s+");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), w[0]);
        // Fails at once when the name is not one of the app's activities.
        if (intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0) == null) {
            throw new IllegalArgumentException(w[0] + " is not one of the app's activities");
        }
        for (int i = 1; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            // At most nine digits always fits an int, so "level=7" goes as int 7 while
            // "id=1234567890" stays a String; a word without "=" gets an empty value.
            if (value.matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(value));
            else intent.putExtra(kv[0], value);
        }
        return intent;
    }

    private static void show(AppDriver app, String png) throws Exception {
        System.out.println(app.screen());
        app.shot(new File(png));
        System.out.println("screen saved to " + new File(png).getAbsolutePath());
    }
}
