/*
 * Connects the game to Myket in-app billing, Tapsell rewarded video ads and the Myket review page.
 * One lazily created singleton holds the activity, the billing helper and the ad state; billing
 * setup starts 500 ms after onCreate and sets inited, which checkUnfinishedPay, wgPay and
 * finishTransaction test first. Each purchase, ad and review outcome is built into a JSON object
 * and passed to a script callback that runs on the game thread. A purchase is reported through
 * onPay and stays unconsumed until the script calls finishTransaction with its token. An ad is
 * requested only after both initAd has supplied an ad id and Tapsell reports it is initialized, in
 * either order.
 */
package com.obvovan.wgmyket;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.obvovan.wgsdk.WgSDKWrapper;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Purchase;
import ir.tapsell.mediation.Tapsell;
import ir.tapsell.mediation.ad.AdStateListener;
import ir.tapsell.mediation.ad.request.RequestResultListener;
import ir.tapsell.mediation.ad.show.AdShowCompletionState;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class wgmyket {
    /**
     * Set by onCreate; billing, ads and review all use it, so it must be set before any of them is
     * called.
     */
    public CocosActivity mainActive = null;

    // 支付模块
    IabHelper mHelper;

    // 支付模块是否初始化
    boolean inited = false;

    // 动态广告配置
    protected JSONObject config = null;

    // 视频广告id
    protected String rewardedId = "";
    // 已缓存广告id
    protected String cachedAdId = "";

    // 激励视频广告监听
    protected AdStateListener.Rewarded listener = null;

    // 单例
    private static wgmyket mInstace;

    // 获取单例
    public static wgmyket getInstance() {
        // Created on the first call and kept from then on; no locking is done around the check.
        if (mInstace == null) {
            mInstace = new wgmyket();
        }
        return mInstace;
    }

    // 初始化函数

    protected void onCreate(CocosActivity active) {
        mainActive = active;
        WgSDKWrapper.wgLog("Myket SDK 启动");
        // doInit runs on the main looper 500 ms after onCreate, not inside onCreate itself.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doInit();
            }
        },500);

        // This listener can fire before or after initAd. If initAd ran first, waitForTapSell is
        // true and the ad is requested here; otherwise tapSellInited lets initAd request the ad
        // itself.
        Tapsell.setInitializationListener(() -> {
            Tapsell.setUserConsent(mainActive, true);
            if(waitForTapSell){
                createListener();
                requestAd();
            }
            tapSellInited = true;
            WgSDKWrapper.wgLog("Tapsell 初始化完成");
        });
    }

    private void doInit() {
        // Until setup succeeds, each call from the delayed start or from reconnect builds and
        // starts a new helper. Once inited is true, later calls do nothing.
        if(inited)
            return;

        mHelper = new IabHelper(mainActive,
                "YOUR_MYKET_IAB_PUBLIC_KEY"
        );

        mHelper.enableDebugLogging(true);

        WgSDKWrapper.wgLog("Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    WgSDKWrapper.wgLogError("Problem setting up in-app billing: " + result);
                    return;
                }
                WgSDKWrapper.wgLog("Setup finished.");
                // Only a successful setup sets the flag. A failure is just logged, and a later
                // checkUnfinishedPay starts a new attempt through reconnect.
                inited = true;
            }
        });
    }

    /**
     * second is in seconds; for example, reconnect(1) runs doInit after 1000 ms.
     */
    private void reconnect(int second) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doInit();
            }
        }, second * 1000);
    }

    // 检查未完成交易
    protected void checkUnfinishedPay() {
        // While billing is not ready, this schedules a setup attempt after 1 s and calls itself
        // again after 2 s. The check therefore repeats every 2 s until setup succeeds.
        if (!inited) {
            reconnect(1);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUnfinishedPay();
                }
            }, 2000);
            WgSDKWrapper.wgLog("BillingClient is not ready. Check unfinished payment later in 1 sec.");
            return;
        }

        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取订单信息
                WgSDKWrapper.wgLog("Checking unfinished payment.");
                try {
                    mHelper.queryInventoryAsync((result, inventory) -> {
                        WgSDKWrapper.wgLog("Query inventory finished.");
                        if (result.isFailure()) {
                            WgSDKWrapper.wgLogError("Failed to query inventory: " + result);
                            return;
                        }
                        // Every owned purchase returned by the query is reported to the script
                        // with errorCode 0, so the script can deliver it and then call
                        // finishTransaction with its token. The same purchase is reported again on
                        // each check until it is consumed.
                        List<Purchase> unfinished = inventory.getAllPurchases();
                        WgSDKWrapper.wgLog("Found unfinished payment: " + unfinished.size());
                        for (Purchase item : unfinished) {
                            WgSDKWrapper.wgLog("Found unfinished payment: " + item.getSku() + " " + item.getPurchaseState());
                            acknowledgePurchase(item);
                        }
                    });
                } catch (Exception e) {
                    WgSDKWrapper.wgLogError("Failed to query inventory: " + e.getMessage());
                    return;
                }
            }
        });
    }

    protected void wgPay(final String orderInfo) {
        WgSDKWrapper.wgLog("Invoke Myket payment " + orderInfo);
        if (!inited) {
            WgSDKWrapper.wgLog("BillingClient is not ready");
            // -99 tells the script that billing is not set up; no retry is started from here.
            wrapPayResult(-99, null);
            return;
        }

        String product = "";
        String order = "";
        try {
            // orderInfo must be JSON with string fields payment_id (the sku to buy) and order_id,
            // e.g. {"payment_id":"gem_1","order_id":"A1"}. If either field is missing, the method
            // returns without any onPay callback.
            JSONObject json = new JSONObject(orderInfo);
            product = json.getString("payment_id");
            order = json.getString("order_id");
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("Google payment Failed " + e.getMessage());
            return;
        }

        // The copies are needed because the runnable below may only capture effectively final
        // locals.
        final String productCopy = product;
        final String orderCopy = order;
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // order_id is passed as the developer payload, and wrapPayResult later reports it
                // back as orderId.
                mHelper.launchPurchaseFlow(mainActive, productCopy, (result, info) -> {
                    if (result.isFailure()) {
                        // Any failure result is reported as -1 with all purchase fields left
                        // empty.
                        wrapPayResult(-1, null);
                    } else {
                        WgSDKWrapper.wgLog("Invoke Myket payment success" + info.getSku());
                        wrapPayResult(0, info);
                    }
                }, orderCopy);
            }
        });
    }

    private void acknowledgePurchase(Purchase info) {
        // 将未完成的订单回传给游戏
        wrapPayResult(0, info);
    }

    /**
     * Builds the onPay argument. Purchase fields stay empty strings unless errorCode is 0 and a
     * purchase is given; for example, -1 sends
     * {"channel":"myket","errorCode":-1,"transactionId":"",...}. The keys do not match the
     * getters: transactionId holds the order id, orderId holds the developer payload, and
     * receiptCipheredPayload holds the original purchase JSON.
     */
    private void wrapPayResult(int errorCode, Purchase purchase) {
        WgSDKWrapper.wgLog("支付结果 " + errorCode);
        try {
            String orderId = "";
            String signature = "";
            String receiptCipheredPayload = "";
            String orderIdentifier = "";
            String productId = "";
            String packageName = "";
            String purchaseToken = "";
            if (errorCode == 0 && purchase != null) {
                orderId = purchase.getOrderId();
                signature = purchase.getSignature();
                receiptCipheredPayload = purchase.getOriginalJson();
                orderIdentifier = purchase.getDeveloperPayload();
                productId = purchase.getSku();
                packageName = purchase.getPackageName();
                purchaseToken = purchase.getToken();
            }

            JSONObject json = new JSONObject();

            json.put("channel", "myket");
            json.put("errorCode", errorCode);
            json.put("transactionId", orderId);
            json.put("receiptCipheredPayload", receiptCipheredPayload);
            json.put("signature", signature);
            json.put("productId", productId);
            json.put("packageName", packageName);
            json.put("token", purchaseToken);
            json.put("orderId", orderIdentifier);

            // The command has the form callbackName({...}); where the name comes from
            // getJSCallback.
            String jsCmd = WgSDKWrapper.getJSCallback("onPay") + "(" + json + ");";

            WgSDKWrapper.wgLog("支付回调 " + jsCmd);

            // The script command is evaluated on the game thread, where the script engine runs.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(jsCmd);
                }
            });
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("支付回调失败 " + e.getMessage());
        }
    }

    /**
     * Consumes only the owned purchase whose token equals the given one, so a token with no match
     * does nothing. Objects.equals means a null token matches only a purchase whose token is also
     * null.
     */
    protected void finishTransaction(String token) {
        WgSDKWrapper.wgLog("finishTransaction " + token);
        if (!inited) {
            WgSDKWrapper.wgLog("BillingClient is not ready. Finish Transaction return.");
            return;
        }

        // The new thread only posts the work to the UI thread, so the inventory query itself
        // starts there.
        new Thread(() -> mainActive.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mHelper.queryInventoryAsync((result, inventory) -> {
                                WgSDKWrapper.wgLog("Query inventory finished.");
                                if (result.isFailure()) {
                                    WgSDKWrapper.wgLogError("Failed to query inventory: " + result);
                                    return;
                                }
                                List<Purchase> unfinished = inventory.getAllPurchases();
                                WgSDKWrapper.wgLog("Consumption unfinished payment: " + unfinished.size());
                                for (Purchase item : unfinished) {
                                    WgSDKWrapper.wgLog("Consumption unfinished payment: " + item.getSku() + " " + item.getPurchaseState() + " " + item.getToken());

                                    if (Objects.equals(item.getToken(), token)) {
                                        WgSDKWrapper.wgLog("Consuming " + token);

                                    // The consume result is only logged; no callback tells the
                                    // script whether the consume succeeded.
                                    mHelper.consumeAsync(item, (purchase, result1) -> {
                                        WgSDKWrapper.wgLog("Consumption finished. Purchase: " + purchase + ", result: " + result1);
                                    });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            WgSDKWrapper.wgLogError("Consumption failed " + e.getMessage());
                            return;
                        }
                    }
                }
        )).start();


    }


    /**
     * Called on destroy.
     */
    protected void onDestroy() {
        // The check covers onDestroy running before doInit has created the helper.
        if (null != mHelper) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    // 初始化广告模块
    protected void initAd(String config) {
        try {
            // config must be JSON containing a string TP_REWARDED_ID. If parsing fails or the key
            // is missing, the error is logged and no ad is requested.
            this.config = new JSONObject(config);
            WgSDKWrapper.wgLog("动态广告配置为： " + this.config.toString(4));
            // 初始化激励视频
            this.rewardedId = this.config.getString("TP_REWARDED_ID");
            // When Tapsell is not ready yet, this flag makes its initialization listener create
            // the ad listener and request the ad later.
            if (!tapSellInited) {
                waitForTapSell = true;
            } else {
                createListener();
                requestAd();
            }
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("Tapsell初始化失败 " + e.getMessage());
            return;
        }
    }

    private boolean rewarded;


    /**
     * A new listener replaces the old one on each call. showRewardedVideoAd passes this listener
     * to Tapsell, so it must exist before any ad is shown.
     */
    protected void createListener() {
        // 激励视频广告监听
        listener = new AdStateListener.Rewarded() {
            // ad被关闭
            @Override
            public void onAdClosed(AdShowCompletionState adShowCompletionState) {
                WgSDKWrapper.wgLog("onRewardedAdClosed: 广告被关闭 " + adShowCompletionState);
                // Requesting on close loads the next ad, because showing already cleared
                // cachedAdId.
                requestAd();
                // The reward is reported for every close state except SKIPPED, whether or not
                // onRewarded fired.
                wrapAdResult(adShowCompletionState != AdShowCompletionState.SKIPPED, "");
            }

            // ad显示成功
            @Override
            public void onAdImpression() {
                WgSDKWrapper.wgLog("onRewardedAdImpression: adSourceName :");
            }

            // 给用户发放奖励
            @Override
            public void onRewarded() {
                WgSDKWrapper.wgLog("onRewarded:  给用户发放奖励");
                rewarded = true;
            }

            @Override
            public void onAdClicked() {
            }

            // 广告获取失败
            @Override
            public void onAdFailed(String message) {
                WgSDKWrapper.wgLog("onRewardedAdFailed:  " + message);
                // After a failure the ad is requested again after 1 s, with no limit on attempts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAd();
                    }
                }, 1000);
            }
        };
    }

    /**
     * initAd sets waitForTapSell when Tapsell is not yet initialized; tapSellInited is set by the
     * initialization listener registered in onCreate.
     */
    boolean waitForTapSell = false;
    boolean tapSellInited = false;
    // 请求广告
    protected void requestAd() {
        WgSDKWrapper.wgLog("Tapsell requestAd");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The request is posted to the game thread before it is sent to Tapsell.
                Tapsell.requestRewardedAd(rewardedId, new RequestResultListener() {
                    @Override
                    public void onSuccess(String responseId) {
                        // The stored response id is what isVideoReady checks and what
                        // showRewardedVideoAd passes to Tapsell.
                        cachedAdId = responseId;
                        WgSDKWrapper.wgLog("Tapsell requestAd成功");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        WgSDKWrapper.wgLogErrorInternal("Tapsell requestAd失败 " + errorMessage);
                        // A failed request retries every 1 s with no limit.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestAd();
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    // 是否有广告
    protected boolean isVideoReady() {
        // Returns true while a loaded ad's id is stored, and false before the first success and
        // right after an ad is shown.
        return !cachedAdId.isEmpty();
    }

    protected void showRewardedVideoAd() {
        // The id is cleared right after the show call, so isVideoReady stays false until the
        // request made on close succeeds.
        Tapsell.showRewardedAd(cachedAdId, mainActive, listener);
        cachedAdId = "";
    }

    /**
     * Sends {"rewarded":true or false,"error":message} to onVideoCompleted; the only caller passes
     * an empty message.
     */
    private void wrapAdResult(Boolean rewarded, String errorMessage) {
        try {
            JSONObject json = new JSONObject();

            json.put("rewarded", rewarded);
            json.put("error", errorMessage);

            String jsCmd = WgSDKWrapper.getJSCallback("onVideoCompleted") + "(" + json + ");";

            WgSDKWrapper.wgLog("广告回调 " + jsCmd);

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(jsCmd);
                }
            });
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("广告回调失败" + e.getMessage());
        }
    }

    /**
     * Request code that onActivityResult uses to tell the review result apart from other activity
     * results.
     */
    static final int REVIEW_REQUEST = 10088;

    protected void review() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {

                // The action given to the constructor is replaced by ACTION_VIEW before the start,
                // so the intent opens the myket comment URI for this app's package.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("myket://comment?id=" + mainActive.getPackageName()));
                intent.setAction(Intent.ACTION_VIEW);
                mainActive.startActivityForResult(intent, REVIEW_REQUEST);
            }
        });
    }

    private void wrapReviewResult(int resultCode) {
        WgSDKWrapper.wgLog("评分结果 " + resultCode);
        try {
            JSONObject json = new JSONObject();

            json.put("errorCode", resultCode);
            String jsCmd = WgSDKWrapper.getJSCallback("onReview") + "(" + json + ");";

            WgSDKWrapper.wgLog("评分回调 " + jsCmd);

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(jsCmd);
                }
            });
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("评分回调失败 " + e.getMessage());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REVIEW_REQUEST) {
            WgSDKWrapper.wgLog("Myket评分结果 " + resultCode);
            // The script always receives errorCode 0 whatever resultCode the review screen
            // returned, because only the request code is checked.
            wrapReviewResult(0);
        }
    }
}
