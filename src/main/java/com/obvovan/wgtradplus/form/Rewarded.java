/*
 * Wraps a TradPlus rewarded-video ad unit for a Cocos game and reports each finished showing back
 * to JavaScript. The constructor resolves the ad unit ID, attaches user pass-through data,
 * registers the instance as both ad listener and per-layer load listener, and starts loading at
 * once. The game checks isVideoReady and calls showRewardedVideoAd, and the SDK callbacks do the
 * rest. onAdReward records that a reward was earned, and onAdClosed hands that flag to
 * wrapAdResult, which evaluates a JS callback on the game thread.
 */
package com.obvovan.wgtradplus.form;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Rewarded implements RewardAdListener, LoadAdEveryLayerListener {
    public CocosActivity mainActive;
    /**
     * Reward outcome of the current showing: cleared by showRewardedVideoAd, set by onAdReward and
     * read by onAdClosed, so it is reported as true only if the reward callback arrives before the
     * close.
     */
    private boolean rewarded;

    /**
     * Stays null when the resolved ID is empty or construction throws first; isVideoReady guards
     * against that, showRewardedVideoAd does not.
     */
    private TPReward mTpReward = null;

    public Rewarded(CocosActivity active, JSONObject jsonObject) {
        mainActive = active;
        try {
            String adId;
            ApplicationInfo appInfo = mainActive.getPackageManager().getApplicationInfo(mainActive.getPackageName(), PackageManager.GET_META_DATA);
            // The manifest meta-data value is the default; the null fallback keeps a missing key
            // as null rather than the string "null".
            adId = Objects.toString(appInfo.metaData.get("TP_REWARDED_ID"), null);

            // A TP_REWARDED_ID in the init JSON overrides the manifest value, and an empty one
            // there skips creation.
            if (jsonObject.has("TP_REWARDED_ID")) {
                adId = jsonObject.getString("TP_REWARDED_ID");
                WgSDKWrapper.wgLog("设置动态视频广告点为： " + adId);
            }

            if (adId != null && !adId.equals("")) {             // 激励视频广告

                mTpReward = new TPReward(active.getApplicationContext(), adId);
                Map<String, Object> userIdAndCustomData = new HashMap<>();
                // USER_ID and CUSTOM_DATA are pass-through data for reward verification; a missing
                // key passes an empty string until resetUser supplies it.
                userIdAndCustomData.put("user_id", jsonObject.optString("USER_ID"));                 //验证回调透传数据
                userIdAndCustomData.put("custom_data", jsonObject.optString("CUSTOM_DATA"));         //验证回调透传数据
                mTpReward.setCustomParams(userIdAndCustomData);
                mTpReward.setAdListener(this);
                mTpReward.setAllAdLoadListener(this);
                mTpReward.loadAd();
                WgSDKWrapper.wgLog("TradPlus Rewarded 初始化成功 " + adId);

            } else {
                WgSDKWrapper.wgLog("TradPlus 激励视频ID为空，跳过");
            }
        } catch (Exception e) {
            // Failures are only logged; if this happens before mTpReward is assigned, isVideoReady
            // keeps returning false.
            WgSDKWrapper.wgLogErrorInternal("初始化激励视频广告报错 " + e.getMessage());
        }
    }

    /**
     * Unlike the constructor this uses getString, so USER_ID and CUSTOM_DATA must both be present,
     * or the JSONException is logged and the earlier params stay in place.
     */
    public void resetUser(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            WgSDKWrapper.wgLog("TradPlus reset user： " + jsonObject.toString(4));
            Map<String, Object> userIdAndCustomData = new HashMap<>();
            userIdAndCustomData.put("user_id", jsonObject.getString("USER_ID"));
            userIdAndCustomData.put("custom_data", jsonObject.getString("CUSTOM_DATA"));
            mTpReward.setCustomParams(userIdAndCustomData);

        } catch (Exception e) {
            WgSDKWrapper.wgLog("TradPlus reset user error " + e.getMessage());
        }
    }

    public boolean isVideoReady() {
        if (mTpReward == null) {
            return false;
        } else {
            return mTpReward.isReady();
        }
    }

    /**
     * Requires mTpReward to exist, as nothing here checks for null; clearing rewarded first keeps
     * a reward from an earlier showing out of this one's result.
     */
    public void showRewardedVideoAd() {
        rewarded = false;
        mTpReward.showAd(mainActive, "");
        WgSDKWrapper.wgLog("显示视频广告");
    }


    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onRewardedAdLoaded: adSourceName :" + tpAdInfo.adSourceName + " ecpmPrecision : " + tpAdInfo.ecpmPrecision + "  ecpm :" + tpAdInfo.ecpm + "  ecpmcny :" + tpAdInfo.ecpmcny);
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onRewardedAdClicked: 广告 " + tpAdInfo.adSourceName + " 被点击");
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onRewardedAdImpression: adSourceName :" + tpAdInfo.adSourceName + " ecpmPrecision : " + tpAdInfo.ecpmPrecision + "  ecpm :" + tpAdInfo.ecpm + "  ecpmcny :" + tpAdInfo.ecpmcny);
    }

    @Override
    public void onAdFailed(TPAdError tpAdError) {
        // Failures are only logged; no JS callback is sent from here, so the game hears a result
        // only through onAdClosed.
        WgSDKWrapper.wgLog("onRewardedAdFailed:  " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onRewardedAdClosed: 广告" + tpAdInfo.adSourceName + "被关闭");
        // The result goes out on close, carrying whatever onAdReward set during this showing;
        // error is always empty from this call.
        wrapAdResult(tpAdInfo, rewarded, "");
    }

    @Override
    public void onAdReward(TPAdInfo tpAdInfo) {
        rewarded = true;
    }

    @Override
    public void onAdVideoStart(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onAdVideoStart: 广告" + tpAdInfo.adSourceName + "开始");
    }

    @Override
    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onAdVideoEnd: 广告" + tpAdInfo.adSourceName + "结束");
    }

    @Override
    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        WgSDKWrapper.wgLogErrorInternal("onRewardedAdVideoError:  " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }

    /**
     * With rewarded false and a null tpAdInfo the payload is just {"rewarded":false,"error":""};
     * otherwise ad source, eCPM and waterfall fields are added.
     */
    private void wrapAdResult(TPAdInfo tpAdInfo, Boolean rewarded, String error) {
        // 处理广告数据回调
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rewarded", rewarded);
            jsonObject.put("error", error);
            if (tpAdInfo != null) {
                jsonObject.put("isoCode", tpAdInfo.isoCode);
                jsonObject.put("adNetworkId", tpAdInfo.adNetworkId);
                jsonObject.put("adSourceName", tpAdInfo.adSourceName);
                jsonObject.put("adSourceId", tpAdInfo.adSourceId);
                jsonObject.put("loadTime", tpAdInfo.loadTime);
                jsonObject.put("ecpm", tpAdInfo.ecpm);
                jsonObject.put("ecpmcny", tpAdInfo.ecpmcny);
                jsonObject.put("tpAdUnitId", tpAdInfo.tpAdUnitId);
                jsonObject.put("waterfallIndex", tpAdInfo.waterfallIndex);
                jsonObject.put("ecpmLevel", tpAdInfo.ecpmLevel);
                // Always present for a non-null ad info, but stays {} when the SDK supplies no
                // paid data; only the two known keys are copied.
                JSONObject impPaidData = new JSONObject();
                //填入paid回调数据
                if (tpAdInfo.impPaidData != null) {
                    if (tpAdInfo.impPaidData.containsKey("paid_valueMicros")) {
                        impPaidData.put("paid_valueMicros", tpAdInfo.impPaidData.get("paid_valueMicros"));
                    }
                    if (tpAdInfo.impPaidData.containsKey("paid_currencycode")) {
                        impPaidData.put("paid_currencycode", tpAdInfo.impPaidData.get("paid_currencycode"));
                    }
                }
                jsonObject.put("impPaidData", impPaidData);
            }
            // Script text is the registered callback name followed by the JSON in parentheses,
            // e.g. name({"rewarded":true,...});.
            String callback = WgSDKWrapper.getJSCallback("onVideoCompleted") + "(" + jsonObject + ");";
            WgSDKWrapper.wgLog("广告回调 " + callback);

            // evalString is posted to the Cocos game thread, where the script engine runs, instead
            // of the thread that delivered the ad callback.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(callback);
                }
            });
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("广告回调失败" + e.getMessage());
        }
    }

    /**
     * The whole-load progress callbacks are part of LoadAdEveryLayerListener and do nothing here.
     */
    @Override
    public void onAdAllLoaded(boolean b) {

    }

    @Override
    public void onAdIsLoading(String s) {

    }

    @Override
    public void onAdStartLoad(String s) {

    }

    @Override
    public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

    }

    @Override
    public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLogErrorInternal("oneRewardedLayerLoadFailed: adSourceName : " + tpAdInfo.adSourceName + " " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }

    @Override
    public void oneLayerLoaded(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("oneRewardedLayerLoaded: adSourceName :" + tpAdInfo.adSourceName + " ecpmPrecision : " + tpAdInfo.ecpmPrecision + "  ecpm :" + tpAdInfo.ecpm + "  ecpmcny :" + tpAdInfo.ecpmcny);
    }

    @Override
    public void onBiddingStart(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onRewardedBiddingStart: adSourceName :" + tpAdInfo.adSourceName);
    }

    @Override
    public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        WgSDKWrapper.wgLog("onRewardedBiddingEnd: adSourceName :" + tpAdInfo.adSourceName + "result: " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }
}
