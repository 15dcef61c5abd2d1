/*
 * Plays a scripted session against the real activity under Robolectric. start launches the
 * activity, then runs each script line through call, which finds and invokes a static wrapper
 * method by reflection. After each line it repeatedly advances time and calls showStarted, which
 * drains and answers the activities the app started. lastRequest is shared between those
 * showStarted calls so that each permission request is printed only once. The script file must
 * exist, and every non-comment line must name a class that loads and a method whose parameters fit
 * the argument, or the run stops with an exception.
 */
package com.obvovan.sanguoidle2.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: gives the device an ANDROID_ID, launches the launcher activity (with the link of
 * -Dlink=URI as a VIEW intent's data when given), then plays a file of bridge calls (-Dcalls=FILE)
 * the way the game's script makes them, one `<fully.qualified.Wrapper>.<method> [argument]` a line
 * (a method of two strings takes the argument split at its first space, the second null if none).
 * After each call it prints the activities that the app started and the permissions it asked for;
 * an activity started for a result answers RESULT_OK, as when the user comes back from it.
 * The Android log, where the game's callbacks land, goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the launch so that log lines written during the activity's startup also reach
        // the console.
        ShadowLog.stream = System.out;
        // A random 64-bit value as 16 hex digits, zero padded. For example, 255 gives
        // 00000000000000ff, and a negative long prints its two's-complement bits, so the length
        // stays 16.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        String link = System.getProperty("link");
        // setup() takes the activity through create, start and resume. The VIEW intent is used
        // only when -Dlink is given.
        AppActivity activity = (link == null ? Robolectric.buildActivity(AppActivity.class)
                : Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))).setup().get();
        // The default path is resolved against the working directory of the test run.
        String calls = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits at the first space only, so the argument keeps its inner spaces. For example,
            // "a.b.W.m x y" gives "a.b.W.m" and "x y".
            String[] parts = line.split(" ", 2);
            // The last dot separates the class from the method: com.x.Wrapper.login gives class
            // com.x.Wrapper and method login. A first word with no dot gives -1 here, and the
            // substring then throws.
            int dot = parts[0].lastIndexOf('.');
            Class<?> wrapper = Class.forName(parts[0].substring(0, dot));
            Object result = call(wrapper, parts[0].substring(dot + 1), parts.length > 1 ? parts[1] : null);
            if (result != null) System.out.println("= " + result);
            // Runs 30 rounds, each with 20 ms of real sleep and 100 ms of simulated main-looper
            // time. That is about 0.6 s of wall time and 3 s of looper time per call, so work from
            // background threads can post back and delayed main-thread tasks come due.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                showStarted(shadowOf(activity));
            }
        }
    }

    /**
     * getLastRequestedPermission keeps returning the same request until a new one is made, so it
     * is remembered across calls. The identity check then prints each request once.
     */
    private ShadowActivity.PermissionsRequest lastRequest;

    private void showStarted(ShadowActivity activity) {
        ShadowActivity.IntentForResult started;
        // Drains every start recorded since the previous round, so each started activity is
        // printed exactly once.
        while ((started = activity.getNextStartedActivityForResult()) != null) {
            // A permission request is shown below, from the permissions that it asked for.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) continue;
            System.out.println("started activity: " + started.intent.getAction() + " " + started.intent.getData()
                    + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
            // A negative request code means a plain startActivity. Only starts with a request code
            // get an answer, which is RESULT_OK with null data.
            if (started.requestCode >= 0) activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        }
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            System.out.println("permission request " + request.requestCode + ": " + Arrays.toString(request.requestedPermissions));
            lastRequest = request;
        }
    }

    /**
     * Returns the result of the first public method with this name whose parameters fit the
     * argument. It is invoked with a null receiver, so it must be static. When overloads of the
     * same name both fit, for example a String and a boolean overload, the order that getMethods
     * lists them in decides which one runs.
     */
    private static Object call(Class<?> wrapper, String name, String argument) throws Exception {
        for (Method method : wrapper.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Class<?>[] types = method.getParameterTypes();
            // A line without an argument matches only a method that takes no parameters.
            if (argument == null && types.length == 0) return method.invoke(null);
            if (argument != null && types.length == 1 && types[0] == String.class) return method.invoke(null, argument);
            // parseBoolean gives true only for "true", ignoring case. Any other text passes false.
            if (argument != null && types.length == 1 && types[0] == boolean.class) return method.invoke(null, Boolean.parseBoolean(argument));
            // copyOf pads the split to two entries. "a" gives "a" and null, while "a b c" gives
            // "a" and "b c".
            if (argument != null && types.length == 2 && types[0] == String.class && types[1] == String.class) return method.invoke(null, (Object[]) java.util.Arrays.copyOf(argument.split(" ", 2), 2));
        }
        // Also thrown when the name exists but no overload fits the argument.
        throw new NoSuchMethodException(wrapper.getName() + "." + name);
    }
}
