package com.obvovan.sanguoidle2.bazaar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the launcher activity, then plays a file of bridge calls (-Dcalls=FILE) the
 * way the game's script makes them, one `<fully.qualified.Wrapper>.<method> [argument]` a line
 * (a method of two strings takes the argument split at its first space, the second null if none).
 * The Android log, where the game's callbacks land, goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        String calls = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            int dot = parts[0].lastIndexOf('.');
            Class<?> wrapper = Class.forName(parts[0].substring(0, dot));
            Object result = call(wrapper, parts[0].substring(dot + 1), parts.length > 1 ? parts[1] : null);
            if (result != null) System.out.println("= " + result);
            for (int i = 0; i < 30; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
    }

    private static Object call(Class<?> wrapper, String name, String argument) throws Exception {
        for (Method method : wrapper.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Class<?>[] types = method.getParameterTypes();
            if (argument == null && types.length == 0) return method.invoke(null);
            if (argument != null && types.length == 1 && types[0] == String.class) return method.invoke(null, argument);
            if (argument != null && types.length == 1 && types[0] == boolean.class) return method.invoke(null, Boolean.parseBoolean(argument));
            if (argument != null && types.length == 2 && types[0] == String.class && types[1] == String.class) return method.invoke(null, (Object[]) java.util.Arrays.copyOf(argument.split(" ", 2), 2));
        }
        throw new NoSuchMethodException(wrapper.getName() + "." + name);
    }
}
