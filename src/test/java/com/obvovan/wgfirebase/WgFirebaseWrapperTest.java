/*
 * Checks that the Firebase bridge turns the game's strings into analytics events, user properties
 * and crash-report data. The results are read back from log lines tagged FirebaseAnalytics and
 * FirebaseCrashlytics, and the bridge's own errors from lines tagged WGSDK. Before each test the
 * activity is launched, and the log is then cleared so that only that test's calls remain.
 */
package com.obvovan.wgfirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvovan.sanguoidle2.bazaar.AppActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WgFirebaseWrapperTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Cleared after the launch so startup lines cannot appear in the collected text.
        // badJsonIsOnlyLogged relies on this to compare against an empty string.
        ShadowLog.clear();
    }

    /**
     * Joins each message with a trailing newline, so an empty result means nothing was logged
     * under the tag.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    private static String analytics() { return log("FirebaseAnalytics"); }
    private static String crashlytics() { return log("FirebaseCrashlytics"); }

    @Test
    public void logEventKeepsIntegerAndDoubleAndSendsTheRestAsText() {
        // Expected typing: 12 fits an int and stays an Integer, and 97.5 stays a Double.
        // 3000000000 is above the int maximum of 2147483647, so it is sent as text, and booleans,
        // strings and the nested object go as text too, the object keeping its JSON form.
        WgFirebaseWrapper.logEvent("level_up", "{\"level\":12,\"score\":97.5,\"big\":3000000000,\"vip\":true,\"hero\":\"guan yu\",\"bag\":{\"gold\":5}}");
        String events = analytics();
        assertTrue(events, events.startsWith("event level_up {"));
        assertTrue(events, events.contains("level=12 (Integer)"));
        assertTrue(events, events.contains("score=97.5 (Double)"));
        assertTrue(events, events.contains("big=3000000000 (String)"));
        assertTrue(events, events.contains("vip=true (String)"));
        assertTrue(events, events.contains("hero=guan yu (String)"));
        assertTrue(events, events.contains("bag={\"gold\":5} (String)"));
    }

    @Test
    public void logEventWithoutParamsSendsTheEventBare() {
        // Empty and null parameter strings are both expected to send the event with an empty
        // bundle.
        WgFirebaseWrapper.logEvent("tutorial_begin", "");
        WgFirebaseWrapper.logEvent("tutorial_end", null);
        String events = analytics();
        assertTrue(events, events.contains("event tutorial_begin {}"));
        assertTrue(events, events.contains("event tutorial_end {}"));
    }

    @Test
    public void badJsonIsOnlyLogged() {
        // Each call gets input that does not parse as a JSON object. Each failure is logged under
        // WGSDK and nothing reaches either Firebase tag.
        WgFirebaseWrapper.logEvent("level_up", "{level:");
        WgFirebaseWrapper.setUserProperties("[1");
        WgFirebaseWrapper.setCustomKey("nope");
        assertEquals("", analytics());
        assertEquals("", crashlytics());
        String errors = log("WGSDK");
        assertTrue(errors, errors.contains("Firebase log event failed"));
        assertTrue(errors, errors.contains("Firebase set user property failed"));
        assertTrue(errors, errors.contains("Firebase crashlytics set custom key failed"));
    }

    @Test
    public void userIdGoesToAnalyticsAndCrashReports() {
        WgFirebaseWrapper.setUserId("player-42");
        assertTrue(analytics().contains("user id player-42"));
        assertTrue(crashlytics().contains("user id player-42"));
    }

    @Test
    public void userPropertiesAreSentAsText() {
        // Values arrive as text, so the number 3 is set as "3". The properties are kept and
        // printed with the next event in the order they were given.
        WgFirebaseWrapper.setUserProperties("{\"server\":\"s1\",\"vip\":3}");
        String props = analytics();
        assertTrue(props, props.contains("user property server=s1"));
        assertTrue(props, props.contains("user property vip=3"));
        WgFirebaseWrapper.logEvent("login", null);
        assertTrue(analytics(), analytics().contains("properties {server=s1, vip=3}"));
    }

    @Test
    public void customKeysKeepIntegerAndSendTheRestAsText() {
        // Unlike logEvent, custom keys keep only ints typed. Here 1.5 becomes text rather than a
        // Double.
        WgFirebaseWrapper.setCustomKey("{\"stage\":7,\"rate\":1.5,\"build\":\"1.0.3\"}");
        String keys = crashlytics();
        assertTrue(keys, keys.contains("custom key stage=7 (Integer)"));
        assertTrue(keys, keys.contains("custom key rate=1.5 (String)"));
        assertTrue(keys, keys.contains("custom key build=1.0.3 (String)"));
    }

    @Test
    public void logLinesAndExceptionsReachCrashReports() {
        WgFirebaseWrapper.log("entered battle");
        StringBuilder longMessage = new StringBuilder("head-");
        // Builds "head-" followed by 29 groups of one digit and "abc": 5 + 29 × 4 = 121
        // characters. The report frame is expected to keep only the last 100, so the first 21
        // characters, including "head", are cut. "short" is kept whole.
        for (int i = 0; i < 29; i++) longMessage.append(i % 10).append("abc");
        WgFirebaseWrapper.recordException(longMessage.toString());
        WgFirebaseWrapper.recordException("short");
        String reports = crashlytics();
        assertTrue(reports, reports.contains("log entered battle"));
        String tail = longMessage.substring(longMessage.length() - 100);
        assertTrue(reports, reports.contains("\n  at " + tail + "."));
        assertFalse(reports, reports.contains("\n  at head"));
        assertTrue(reports, reports.contains("\n  at short."));
        // Earlier log lines are expected to travel with the recorded exception.
        assertTrue(reports, reports.contains("logs [entered battle"));
    }

    @Test
    public void testCrashThrowsOnTheMainThreadASecondLater() {
        WgFirebaseWrapper.testCrash();
        // 900 ms does not reach the one-second delay. The next 200 ms passes it, and the task that
        // throws on the main looper surfaces from idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            fail("no crash");
        } catch (RuntimeException e) {
            assertEquals("Test Crash", e.getMessage());
        }
    }
}
