/*
 * Drives the Myket billing and Tapsell rewarded-ad bridge on an activity that is only created.
 * Test hooks decide the outcomes: mHelper.allowNextPurchase lets the next purchase succeed, and
 * Tapsell.failNextRequest fails one ad request. Answers are CocosJS lines that told parses back
 * into JSON. Billing setup completes only after some simulated time, so the tests advance the main
 * looper, often by 500 ms, before expecting a purchase to go through.
 */
package com.obvovan.wgmyket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvovan.sanguoidle2.bazaar.AppActivity;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.obvovan.wgsdk.wgsdk;

import ir.tapsell.mediation.Tapsell;
import ir.tapsell.mediation.ad.show.AdShowCompletionState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WgMyketTest {
    private ActivityController<AppActivity> app;

    @Before
    public void start() {
        ReflectionHelpers.setStaticField(wgsdk.class, "mInstace", null);
        // Both singletons are reset so that the billing helper and any owned purchases start fresh
        // in every test.
        ReflectionHelpers.setStaticField(wgmyket.class, "mInstace", null);
        // Only create() runs, so the activity is never started or resumed.
        app = Robolectric.buildActivity(AppActivity.class).create();
        WgSDKWrapper.preInit("{\"onPay\":\"pay\",\"onVideoCompleted\":\"video\",\"onReview\":\"review\"}");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the game was told through the callback named cb, as JSON. */
    private static List<JSONObject> told(String cb) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJS")) {
            // Strips the callback name with its "(" and the trailing ");". For example,
            // pay({"errorCode":0}); gives {"errorCode":0}. Lines for other callbacks are skipped.
            if (item.msg.startsWith(cb + "(")) out.add(new JSONObject(item.msg.substring(cb.length() + 1, item.msg.length() - 2)));
        }
        return out;
    }

    private static void pay(String product, String order, boolean paid) {
        // Without this call the purchase is answered as unpaid.
        if (paid) wgmyket.getInstance().mHelper.allowNextPurchase();
        WgMyketWrapper.wgPay("{\"payment_id\":\"" + product + "\",\"order_id\":\"" + order + "\"}");
        // idle(0) runs only the main-thread tasks already due, which delivers the answer.
        idle(0);
    }

    @Test
    public void payAnswersNotReadyThenUnpaidThenThePurchase() throws Exception {
        // The first purchase comes before setup and answers -99. Once 500 ms have passed, the
        // unpaid one answers -1 with an empty token and the allowed one answers 0.
        pay("gems", "o-1", false);
        idle(500);
        pay("gems", "o-2", false);
        pay("gems", "o-3", true);
        // The order id is missing, and the count of three answers shows that this call told the
        // game nothing.
        WgMyketWrapper.wgPay("{\"payment_id\":\"gems\"}");
        idle(0);
        List<JSONObject> pays = told("pay");
        assertEquals(3, pays.size());
        assertEquals(-99, pays.get(0).getInt("errorCode"));
        assertEquals(-1, pays.get(1).getInt("errorCode"));
        assertEquals("", pays.get(1).getString("token"));
        JSONObject paid = pays.get(2);
        assertEquals(0, paid.getInt("errorCode"));
        assertEquals("myket", paid.getString("channel"));
        assertEquals("gems", paid.getString("productId"));
        assertEquals("o-3", paid.getString("orderId"));
        assertEquals("com.obvovan.sanguoidle2.bazaar", paid.getString("packageName"));
        assertFalse(paid.getString("transactionId").isEmpty());
        // The receipt is itself JSON, and its purchaseToken must match the answer's token.
        JSONObject receipt = new JSONObject(paid.getString("receiptCipheredPayload"));
        assertEquals(paid.getString("token"), receipt.getString("purchaseToken"));
    }

    @Test
    public void checkBeforeSetupRetriesAndReportsOwnedPurchases() throws Exception {
        // Called before billing is ready. The check is retried, and within the following 1500 ms
        // it reports the purchase made in the meantime with the same token.
        WgMyketWrapper.checkUnfinishedPay();
        idle(600);
        pay("gems", "o-1", true);
        assertEquals(1, told("pay").size());
        idle(1500);
        List<JSONObject> pays = told("pay");
        assertEquals(2, pays.size());
        assertEquals(0, pays.get(1).getInt("errorCode"));
        assertEquals(pays.get(0).getString("token"), pays.get(1).getString("token"));
    }

    @Test
    public void finishTransactionConsumesOnlyThatPurchase() throws Exception {
        idle(500);
        pay("gems", "o-1", true);
        pay("coins", "o-2", true);
        String first = told("pay").get(0).getString("token");
        WgMyketWrapper.finishTransaction(first);
        // Consumption finishes off the main thread, so this polls for up to 250 × 20 ms = 5 s for
        // the log line, idling on each round.
        for (int i = 0; i < 250 && !ShadowLog.getLogsForTag("WGSDK").toString().contains("Consumption finished"); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Only the coins purchase is still owned after gems was consumed, so the check reports it
        // as the third answer.
        WgMyketWrapper.checkUnfinishedPay();
        idle(0);
        List<JSONObject> pays = told("pay");
        assertEquals(3, pays.size());
        assertEquals("coins", pays.get(2).getString("productId"));
    }

    @Test
    public void adRequestedOnceInitializedShownAndPreloaded() throws Exception {
        WgMyketWrapper.initAd("{\"TP_REWARDED_ID\":\"zone\"}");
        // Not ready until the looper runs the ad request. Showing uses the loaded ad up, and by
        // the time the show's answer arrives, another ad has been loaded.
        assertFalse(WgMyketWrapper.isVideoReady());
        idle(0);
        assertTrue(WgMyketWrapper.isVideoReady());
        WgMyketWrapper.showRewardedVideoAd();
        assertFalse(WgMyketWrapper.isVideoReady());
        idle(0);
        assertTrue(told("video").get(0).getBoolean("rewarded"));
        assertEquals("", told("video").get(0).getString("error"));
        assertTrue(WgMyketWrapper.isVideoReady());
        // Calling the listener directly with SKIPPED must answer rewarded false.
        wgmyket.getInstance().listener.onAdClosed(AdShowCompletionState.SKIPPED);
        idle(0);
        assertFalse(told("video").get(1).getBoolean("rewarded"));
    }

    @Test
    public void failedAdRequestIsRetriedEverySecond() {
        idle(0);
        // The failed request is retried after a second. At 900 ms there is still no ad, and by
        // 1100 ms the retry has loaded one.
        Tapsell.failNextRequest("no fill");
        WgMyketWrapper.initAd("{\"TP_REWARDED_ID\":\"zone\"}");
        idle(900);
        assertFalse(WgMyketWrapper.isVideoReady());
        idle(200);
        assertTrue(WgMyketWrapper.isVideoReady());
    }

    @Test
    public void reviewOpensTheCommentPageAndAnswers() throws Exception {
        WgMyketWrapper.review();
        idle(0);
        ShadowActivity.IntentForResult started = shadowOf(app.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("myket://comment?id=com.obvovan.sanguoidle2.bazaar", started.intent.getDataString());
        assertEquals(10088, started.requestCode);
        shadowOf(app.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertEquals(0, told("review").get(0).getInt("errorCode"));
    }

    @Test
    public void destroyDisposesBillingOnce() {
        idle(500);
        assertNotEquals(null, wgmyket.getInstance().mHelper);
        app.destroy();
        // The billing helper exists once setup has run, and onDestroy leaves it null.
        WgMyketWrapper.onDestroy();
        assertEquals(null, wgmyket.getInstance().mHelper);
    }
}
