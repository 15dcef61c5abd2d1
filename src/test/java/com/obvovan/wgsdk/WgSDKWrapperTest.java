/*
 * Tests the core bridge: init on the main activity, the device identifier, app facts and callback
 * names, chunked logging, file hashing for util and exit. setUp resets the wgsdk singleton, and
 * start launches the activity and registers onUtil, so the identifier cache and the once-only init
 * begin empty in each test. util answers arrive asynchronously as CocosJS lines, which answer()
 * waits for.
 */
package com.obvovan.wgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.obvovan.sanguoidle2.bazaar.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WgSDKWrapperTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Resetting mInstace clears the cached identifier and the record that init already ran.
        ReflectionHelpers.setStaticField(wgsdk.class, "mInstace", null);
    }

    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        WgSDKWrapper.preInit("{\"onUtil\":\"game.onUtil\"}");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void initFailsBeforeOnCreateThenRunsOnce() {
        WgSDKWrapper.init();
        // With no activity launched, init fails and logs the failure line. After launch, two more
        // init calls log the init line only once.
        assertTrue(logs("WGSDK").get(0).startsWith("初始化失败"));
        start();
        WgSDKWrapper.init();
        WgSDKWrapper.init();
        assertEquals(1, logs("WGSDK").stream().filter("WGSDK 初始化"::equals).count());
    }

    @Test
    public void identifierIsCachedUppercaseMd5OfAndroidId() throws Exception {
        start();
        // With no ANDROID_ID set, the identifier is "". That empty result is not kept, so the next
        // call computes the uppercase MD5 of "abc", and that value stays cached when the id
        // changes.
        assertEquals("", WgSDKWrapper.getIdentifier());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", WgSDKWrapper.getIdentifier());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", WgSDKWrapper.getIdentifier());
    }

    @Test
    public void launchJoinsTheBridgeThatAnswersAppFactsAndCallbacks() {
        assertEquals("", WgSDKWrapper.getJSCallback("onUtil"));
        start();
        assertEquals(activity, WgSDKWrapper.getMainActivity());
        // The launch sets FLAG_KEEP_SCREEN_ON on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("game.onUtil", WgSDKWrapper.getJSCallback("onUtil"));
        assertEquals("", WgSDKWrapper.getJSCallback("onPay"));
        assertEquals("com.obvovan.sanguoidle2.bazaar", WgSDKWrapper.bundleId());
        assertEquals(activity.getPackageCodePath(), WgSDKWrapper.localPath());
        assertEquals("", WgSDKWrapper.getDeepLink());
        // getStringMd5 gives lowercase hex, whereas getIdentifier gives uppercase.
        assertEquals("5d41402abc4b2a76b9719d911017c592", WgSDKWrapper.getStringMd5("hello"));
    }

    @Test
    public void deepLinkIsTheDataOfTheLaunchIntent() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://invite?code=42"));
        Robolectric.buildActivity(AppActivity.class, view).setup();
        assertEquals("mygame://invite?code=42", WgSDKWrapper.getDeepLink());
    }

    @Test
    public void wgLogSplitsLongMessagesAndObeysDebug() {
        start();
        ShadowLog.clear();
        // 9000 characters are logged in 4000-character chunks: 4000, 4000 and 1000. With debug
        // off, wgLog is dropped while wgLogError still logs, so "loud" is the fourth entry.
        WgSDKWrapper.wgLog("a".repeat(9000));
        assertEquals(List.of("a".repeat(4000), "a".repeat(4000), "a".repeat(1000)), logs("WGSDK"));
        WgSDKWrapper.setDebug(false);
        WgSDKWrapper.wgLog("quiet");
        WgSDKWrapper.wgLogError("loud");
        assertEquals(false, WgSDKWrapper.isDebug());
        assertEquals("loud", logs("WGSDK").get(3));
        assertEquals(4, logs("WGSDK").size());
    }

    private static String answer() throws Exception {
        // Waits up to 200 × 10 ms = 2 s for the first CocosJS line. It then clears the log so the
        // next call's answer will be the first line.
        for (int i = 0; i < 200 && logs("CocosJS").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String js = logs("CocosJS").get(0);
        ShadowLog.clear();
        return js;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static String call(String p1, String more) {
        // p0 comes back as "p", p1 is the path and p2 holds the values written over the first
        // bytes. 300 becomes the byte 44 (300 mod 256), so the file bytes 9,9,9,9,5 are hashed as
        // 1,2,3,44,5.
        return "{\"p0\":\"k\",\"p1\":\"" + p1 + "\",\"p2\":[1,2,3,300]," + more + "}";
    }

    @Test
    public void utilHashesSeededBytesOfAssetZipEntryAndFile() throws Exception {
        start();
        File file = File.createTempFile("util", ".bin");
        Files.write(file.toPath(), new byte[]{9, 9, 9, 9, 5});
        String seeded = sha256(new byte[]{1, 2, 3, 44, 5});
        // utilV2 reads a file path. utilV1 reads the zip entry named in p3, with the algorithm in
        // p4. utilV0 reads an asset. Each hashes the seeded bytes, so equal content gives the same
        // digest.
        WgSDKWrapper.utilV2(call(file.getPath(), "\"p3\":\"SHA-256\""));
        assertEquals("game.onUtil({\"p\":\"k\",\"msg\":\"" + seeded + "\"});", answer());

        File zip = File.createTempFile("util", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("e.bin"));
            out.write(new byte[]{9, 9, 9, 9, 5});
        }
        WgSDKWrapper.utilV1(call(zip.getPath(), "\"p3\":\"e.bin\",\"p4\":\"SHA-256\""));
        assertTrue(answer().contains(seeded));

        byte[] asset;
        try (InputStream in = activity.getAssets().open("images/clock_font.png")) { asset = in.readAllBytes(); }
        asset[0] = 1; asset[1] = 2; asset[2] = 3; asset[3] = 44;
        WgSDKWrapper.utilV0(call("images/clock_font.png", "\"p3\":\"SHA-256\""));
        assertTrue(answer().contains(sha256(asset)));
    }

    @Test
    public void utilAnswersShortInputMissingFileAndUnknownAlgorithm() throws Exception {
        start();
        File file = File.createTempFile("util", ".bin");
        Files.write(file.toPath(), new byte[]{9, 9});
        // A two-byte file is shorter than the four seed values and is hashed unchanged. An unknown
        // algorithm gives an empty msg, and a missing file gives a msg that starts with the method
        // name.
        WgSDKWrapper.utilV2(call(file.getPath(), "\"p3\":\"SHA-256\""));
        assertTrue(answer().contains(sha256(new byte[]{9, 9})));
        WgSDKWrapper.utilV2(call(file.getPath(), "\"p3\":\"NOPE\""));
        assertTrue(answer().contains("\"msg\":\"\""));
        WgSDKWrapper.utilV2(call("/no/such/file", "\"p3\":\"SHA-256\""));
        assertTrue(answer().contains("\"msg\":\"utilV2 "));
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        start();
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the test keeps
        // running. Every other permission check is allowed, including putting the previous manager
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            WgSDKWrapper.exit();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity must be finishing when exit is requested, before the process would end.
        assertTrue(activity.isFinishing());
    }
}
