/*
 * Exercises the social login, share and push bridge. Accounts and the share target are set through
 * static hooks such as ShareSDK.setAccount and OnekeyShare.choosePlatform. Answers to the game are
 * JavaScript calls logged under CocosJS and read after idling the main looper. setUp resets the
 * wgmob singleton, launches the activity, turns on debug logging, registers the callback names and
 * runs init, so each test starts from the same bridge state.
 */
package com.obvovan.wgmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obvovan.sanguoidle2.bazaar.AppActivity;
import com.obvovan.wgsdk.WgSDKWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WgMobWrapperTest {
    /**
     * A payload with every key that share reads. As shareToWechatSendsMiniProgram shows,
     * miniProgramId and query end up as wxUserName and wxPath in the WeChat parameters.
     */
    private static final String SHARE = "{\"item\":\"invite\",\"title\":\"T\",\"text\":\"Play\",\"imageUrl\":\"i\","
            + "\"url\":\"u\",\"miniProgramId\":\"gh_1\",\"query\":\"p?x=1\"}";
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        // Cleared so a wgmob left from an earlier test is not reused.
        ReflectionHelpers.setStaticField(wgmob.class, "mInstace", null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // With debug on, wgLog lines such as the share parameters are written under WGSDK. wgLine
        // depends on that.
        WgSDKWrapper.setDebug(true);
        // Maps each answer to the function name that prefixes its CocosJS line, for example
        // onLogin answers appear as g.onLogin(...);.
        WgSDKWrapper.preInit("{\"onLogin\":\"g.onLogin\",\"onShare\":\"g.onShare\",\"onPushRegistered\":\"g.onPush\"}");
        WgMobWrapper.init();
    }

    private static List<String> logs(String tag) {
        // Idles first so that answers posted to the main thread are already logged when the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /**
     * Returns the first WGSDK line that starts with the prefix, or "" when there is none, which
     * lets tests assert that a line is absent.
     */
    private static String wgLine(String prefix) {
        for (String line : logs("WGSDK")) if (line.startsWith(prefix)) return line;
        return "";
    }

    /**
     * Takes alternating keys and values. LinkedHashMap keeps the given order, which matters
     * because the merged channelData is compared as exact text. An odd count of arguments throws
     * on the missing value.
     */
    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void loginAnswersStoredAccountMergedWithUserInfo() {
        // The stored account holds userID 1 and token t, and the user info holds userID 2 and
        // nickname n. The expected channelData keeps userID 1 and token, then adds nickname, so
        // the account wins on a shared key and its keys come first.
        ShareSDK.setAccount("Wechat", map("userID", "1", "token", "t"), map("userID", "2", "nickname", "n"));
        // A second init, after the one in setUp, is expected to log that ShareSDK was already
        // initialised.
        WgMobWrapper.init();
        WgMobWrapper.wechatLogin();
        // channelData is JSON carried as a string inside the JSON answer, which is why its quotes
        // are escaped twice.
        assertEquals(Arrays.asList("g.onLogin({\"code\":0,\"channelData\":\"{\\\"userID\\\":\\\"1\\\",\\\"token\\\":"
                + "\\\"t\\\",\\\"nickname\\\":\\\"n\\\"}\",\"error\":\"\",\"platform\":\"Wechat\"});"), logs("CocosJS"));
        assertTrue(logs("WGSDK").contains("ShareSDK has initiated before"));
    }

    @Test
    public void loginWithoutAccountAnswersErrorForEachPlatform() {
        // A null account and null user info make each login answer code 2 with a Throwable
        // message. The answers arrive in call order, each naming its platform.
        for (String name : new String[] {"QQ", "GooglePlus", "Facebook", "Twitter", "Instagram", "VKontakte"}) {
            ShareSDK.setAccount(name, null, null);
        }
        WgMobWrapper.qqLogin();
        WgMobWrapper.googleLogin();
        WgMobWrapper.facebookLogin();
        WgMobWrapper.twitterLogin();
        WgMobWrapper.instagramLogin();
        WgMobWrapper.vKontakteLogin();
        List<String> js = logs("CocosJS");
        String[] names = {"QQ", "GooglePlus", "Facebook", "Twitter", "Instagram", "VKontakte"};
        assertEquals(names.length, js.size());
        for (int i = 0; i < names.length; i++) {
            assertTrue(js.get(i), js.get(i).startsWith("g.onLogin({\"code\":2,\"error\":\"java.lang.Throwable: no "));
            assertTrue(js.get(i), js.get(i).endsWith("\"platform\":\"" + names[i] + "\"});"));
        }
    }

    @Test
    public void shareToWechatSendsMiniProgram() {
        // No platform is chosen here, and the answer names Wechat with code 0. The share
        // parameters logged for it are the mini-program ones (shareType=11 with the id and path
        // from SHARE).
        WgMobWrapper.share(SHARE);
        assertEquals(Arrays.asList("g.onShare({\"code\":0,\"item_id\":\"invite\",\"method\":\"Wechat\"});"), logs("CocosJS"));
        String params = wgLine("微信分享参数");
        assertTrue(params, params.contains("shareType=11") && params.contains("wxUserName=gh_1")
                && params.contains("wxPath=p?x=1"));
    }

    @Test
    public void shareCodeFollowsChosenPlatform() {
        // WechatMoments answers code 0 and QQ answers code 1. Neither logs the WeChat parameter
        // line.
        OnekeyShare.choosePlatform("WechatMoments");
        WgMobWrapper.share(SHARE);
        OnekeyShare.choosePlatform("QQ");
        WgMobWrapper.share(SHARE);
        assertEquals(Arrays.asList("g.onShare({\"code\":0,\"item_id\":\"invite\",\"method\":\"WechatMoments\"});",
                "g.onShare({\"code\":1,\"item_id\":\"invite\",\"method\":\"QQ\"});"), logs("CocosJS"));
        assertEquals("", wgLine("微信分享参数"));
    }

    @Test
    public void shareWithMissingKeyOnlyLogs() {
        // Renaming "query" removes a key that share reads. Share then logs a failure naming that
        // key and sends no answer to the game.
        WgMobWrapper.share(SHARE.replace("\"query\"", "\"q\""));
        assertTrue(logs("CocosJS").isEmpty());
        assertTrue(wgLine("分享失败").contains("query"));
    }

    @Test
    public void directSharesAnswerDone() {
        String p = "{\"item\":\"i1\",\"text\":\"Play\",\"url\":\"u\"}";
        WgMobWrapper.shareFacebook(p);
        // Only idles the main looper at this point. The result is dropped, and the Facebook answer
        // is still expected first in the final list.
        logs("CocosJS");
        WgMobWrapper.shareTwitter(p);
        WgMobWrapper.shareMessenger(p);
        WgMobWrapper.shareWhatsApp(p);
        List<String> js = logs("CocosJS");
        String[] names = {"Facebook", "Twitter", "FacebookMessenger", "WhatsApp"};
        assertEquals(names.length, js.size());
        for (int i = 0; i < names.length; i++) {
            // Every direct share answers code 1, and Messenger reports its method as
            // FacebookMessenger.
            assertEquals("g.onShare({\"code\":1,\"item_id\":\"i1\",\"method\":\"" + names[i] + "\"});", js.get(i));
        }
    }

    @Test
    public void initPushAnswersRegistrationIdAndAgainOnSecondCall() {
        WgMobWrapper.initPush();
        // A second initPush answers the same registration id again instead of staying silent. The
        // id must not be empty.
        WgMobWrapper.initPush();
        List<String> js = logs("CocosJS");
        String id = WgMobWrapper.getRegistrationId();
        assertFalse(id.isEmpty());
        String answer = "g.onPush({\"registrationId\":\"" + id + "\"});";
        assertEquals(Arrays.asList(answer, answer), js);
    }

    @Test
    public void notificationEnableReadsSystemSetting() {
        WgMobWrapper.initPush();
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationEnable follows the system setting at each call, so the change is seen
        // without another initPush.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(WgMobWrapper.notificationEnable());
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(WgMobWrapper.notificationEnable());
    }

    @Test
    public void enableNotificationRequestsPermissionFromApi33() {
        WgMobWrapper.initPush();
        // Runs at the test's default emulated SDK, which this test expects to be 33 or higher. The
        // request uses code 1099 and asks only for POST_NOTIFICATIONS.
        WgMobWrapper.enableNotification();
        PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1099, request.requestCode);
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS"), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void enableNotificationOpensSettingsBelowApi33() {
        WgMobWrapper.initPush();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 32 and restored in finally, so later tests see the real level even
        // if the call throws. Idling inside the try lets the settings screen start while the level
        // is still 32.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            WgMobWrapper.enableNotification();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(controller.get().getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void newIntentReachesActivityOnlyAfterInitPush() {
        Intent first = new Intent("first");
        // Before initPush the activity keeps its launch intent. After it, the new intent becomes
        // getIntent, and assertSame checks that it is the very same object.
        controller.newIntent(first);
        assertNotSame(first, controller.get().getIntent());
        WgMobWrapper.initPush();
        Intent second = new Intent("second");
        controller.newIntent(second);
        assertSame(second, controller.get().getIntent());
    }
}
