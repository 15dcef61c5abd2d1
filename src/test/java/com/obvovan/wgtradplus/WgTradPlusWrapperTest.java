/*
 * Drives the static API of WgTradPlusWrapper on a Robolectric activity and checks what it reports.
 * initAd takes the rewarded and splash ids from its JSON argument, or from the manifest metadata
 * when the JSON lacks them, and loads the rewarded ad. When the rewarded ad closes,
 * showRewardedVideoAd reports the result as a script line logged under "CocosJS". setUp calls
 * preInit so that this script calls the callback named there. Results are read back through
 * ShadowLog, either from that script or from the lines that TPReward and TPSplash log under their
 * own tags, and checks that follow a load or a show first run idle() so queued main-looper tasks
 * have run.
 */
package com.obvovan.wgtradplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.sanguoidle2.bazaar.AppActivity;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.tradplus.ads.open.reward.TPReward;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WgTradPlusWrapperTest {
    /**
     * These are JSON members without braces, spliced into each initAd argument, and they give user
     * u1 and custom data c1. TPReward logs them back as {user_id=u1, custom_data=c1}.
     */
    private static final String USER = "\"USER_ID\":\"u1\",\"CUSTOM_DATA\":\"c1\"";
    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // for the overlay checks.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // This names "cb" as the onVideoCompleted callback, which is why showAndGetResult expects
        // a script of the form cb(...);.
        WgSDKWrapper.preInit("{\"onVideoCompleted\":\"cb\"}");
    }

    private static void idle() {
        // This runs every task already due on the main looper but none delayed into the future, so
        // the splash test uses idleFor to move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps every line for the tag in order, so a size taken before a call marks
        // where that call's lines begin.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    /** Shows the rewarded ad and returns what the game was told when it closed. */
    private static JSONObject showAndGetResult() throws Exception {
        // Counting first lets the check ignore lines left by earlier showings in the same test.
        int before = log("CocosJS").size();
        WgTradPlusWrapper.showRewardedVideoAd();
        idle();
        List<String> told = log("CocosJS");
        // Exactly one new line is expected, because a showing reports its close once.
        assertEquals(before + 1, told.size());
        String script = told.get(before);
        assertTrue(script, script.startsWith("cb(") && script.endsWith(");"));
        // This strips the three characters of "cb(" and the two of ");" to leave the JSON object,
        // so cb({"rewarded":true}); yields {"rewarded":true}.
        return new JSONObject(script.substring(3, script.length() - 2));
    }

    @Test
    public void rewardedAdLoadsShowsAndReportsOnClose() throws Exception {
        // idle() lets the load finish before isVideoReady is checked.
        WgTradPlusWrapper.initAd("{\"TP_REWARDED_ID\":\"r-json\"," + USER + "}");
        idle();
        assertTrue(WgTradPlusWrapper.isVideoReady());

        JSONObject result = showAndGetResult();
        assertTrue(result.getBoolean("rewarded"));
        assertEquals("", result.getString("error"));
        assertEquals("r-json", result.getString("tpAdUnitId"));
        assertEquals("stand-in", result.getString("adSourceName"));
        JSONObject paid = result.getJSONObject("impPaidData");
        // impPaidData holds only the currency code and the value in micros, here 0.
        assertEquals(2, paid.length());
        assertEquals("USD", paid.getString("paid_currencycode"));
        assertEquals(0, paid.getLong("paid_valueMicros"));
        // The reward line carries the ad unit and USER's ids under lowercase keys.
        assertTrue(log(TPReward.TAG).contains("reward r-json {user_id=u1, custom_data=c1}"));
    }

    @Test
    public void idsComeFromTheManifestUnlessTheJsonGivesThem() throws Exception {
        // The manifest metadata is edited in place through the shadow package manager, so the next
        // initAd reads these values.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("TP_REWARDED_ID", "r-manifest");
        meta.putString("TP_SPLASH_ID", "s-manifest");

        // With no ids in the JSON, the manifest values are used, while the second initAd's JSON
        // ids win over them. Each initAd and showSplash pair adds one load line per tag, in call
        // order.
        WgTradPlusWrapper.initAd("{" + USER + "}");
        WgTradPlusWrapper.showSplash();
        WgTradPlusWrapper.initAd("{\"TP_REWARDED_ID\":\"r-json\",\"TP_SPLASH_ID\":\"s-json\"," + USER + "}");
        WgTradPlusWrapper.showSplash();
        assertEquals(List.of("load r-manifest", "load r-json"), log(TPReward.TAG));
        assertEquals(List.of("load s-manifest", "load s-json"), log("TPSplash"));
    }

    @Test
    public void jsonIdsServeWhenTheManifestLacksThem() {
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Removing both keys leaves the JSON as the only source of ids.
        meta.remove("TP_REWARDED_ID");
        meta.remove("TP_SPLASH_ID");

        WgTradPlusWrapper.initAd("{\"TP_REWARDED_ID\":\"r-json\",\"TP_SPLASH_ID\":\"s-json\"," + USER + "}");
        WgTradPlusWrapper.showSplash();
        assertEquals(List.of("load r-json"), log(TPReward.TAG));
        assertEquals(List.of("load s-json"), log("TPSplash"));
    }

    @Test
    public void emptyIdsCreateNoAds() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no id in either place, no overlay is added to the content and nothing is loaded or
        // logged.
        WgTradPlusWrapper.initAd("{" + USER + "}");
        WgTradPlusWrapper.showSplash();
        idle();
        assertFalse(WgTradPlusWrapper.isVideoReady());
        assertEquals(0, content.getChildCount());
        assertTrue(log(TPReward.TAG).isEmpty());
        assertTrue(log("TPSplash").isEmpty());
    }

    @Test
    public void rewardCountsOnlyForTheShowingItCameIn() throws Exception {
        WgTradPlusWrapper.initAd("{\"TP_REWARDED_ID\":\"r\"," + USER + "}");
        idle();
        assertTrue(showAndGetResult().getBoolean("rewarded"));
        // This makes the next showing end without a reward, and the earlier showing's reward must
        // not carry over into that result.
        TPReward.skipNextReward();
        assertFalse(showAndGetResult().getBoolean("rewarded"));
    }

    @Test
    public void resetUserReplacesUserDataAndBadJsonKeepsIt() throws Exception {
        WgTradPlusWrapper.initAd("{\"TP_REWARDED_ID\":\"r\"," + USER + "}");
        idle();
        // The cut-off JSON must leave u1 and c1 in place, so the first reward line still carries
        // them.
        WgTradPlusWrapper.resetUser("{\"USER_ID\":");
        showAndGetResult();
        WgTradPlusWrapper.resetUser("{\"USER_ID\":\"u2\",\"CUSTOM_DATA\":\"c2\"}");
        showAndGetResult();
        // Only the reward lines are compared, because the load line is filtered out.
        assertEquals(List.of("reward r {user_id=u1, custom_data=c1}", "reward r {user_id=u2, custom_data=c2}"),
                log(TPReward.TAG).stream().filter(l -> l.startsWith("reward")).toList());
    }

    @Test
    public void splashShowsInItsOverlayAndHidesOnClickOrClose() {
        WgTradPlusWrapper.initAd("{\"TP_SPLASH_ID\":\"s\"," + USER + "}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // initAd adds the splash overlay as the content's last child, hidden until showSplash
        // runs.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        WgTradPlusWrapper.showSplash();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Clicking the ad view hides the overlay at once.
        overlay.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // Advancing the clock 5 seconds lets any delayed task left by the first showing run before
        // the second showing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        WgTradPlusWrapper.showSplash();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Left unclicked, the splash closes itself within 5 seconds, which hides the overlay and
        // removes its ad view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
    }
}
