/*
 * Sets up a TradPlus splash ad for a Cocos activity and shows it in an overlay container added on
 * top of the game view. The constructor resolves the ad unit ID, creates the splash object with
 * this instance as listener, and posts the creation of an invisible container to the UI thread.
 * showSplash loads into that container; onAdLoaded makes it visible and shows the ad, and a click
 * or close hides it again. No result is passed back to the game script.
 */
package com.obvovan.wgtradplus.form;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.Objects;

import org.json.JSONObject;

public class Splash extends SplashAdListener implements LoadAdEveryLayerListener {
    public CocosActivity mainActive;

    private TPSplash tpSplash;
    /**
     * Assigned later on the UI thread by the constructor's runnable, so it is null until that
     * runs; showSplash relies on it being set.
     */
    private ViewGroup adContainer;

    public Splash(CocosActivity active, JSONObject jsonObject) {
        mainActive = active;
        try {
            String adId;

            ApplicationInfo appInfo = mainActive.getPackageManager().getApplicationInfo(mainActive.getPackageName(), PackageManager.GET_META_DATA);
            // Manifest meta-data gives the default ID; a TP_SPLASH_ID key in the init JSON
            // overrides it.
            adId = Objects.toString(appInfo.metaData.get("TP_SPLASH_ID"), null);

            if (jsonObject.has("TP_SPLASH_ID")) {
                adId = jsonObject.getString("TP_SPLASH_ID");
                WgSDKWrapper.wgLog("设置动态开屏广告点为： " + adId);
            }
            // Returning before tpSplash is created turns showSplash into a no-op.
            if (adId == null || adId.equals("")) {
                WgSDKWrapper.wgLog("TradPlus 开屏ID为空，跳过");
                return;
            }
            // 开屏广告
            tpSplash = new TPSplash(active.getApplicationContext(), adId);
            tpSplash.setAdListener(this);

            // Android allows view hierarchy changes only on the UI thread, so the container is
            // built in a posted runnable.
            active.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final FrameLayout container = new FrameLayout(active);
                    container.setPadding(0, 0, 0, 0);
                    // Full width and content height, centred; it starts invisible so nothing
                    // covers the game before an ad loads.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    active.addContentView(container, layoutParams);
                    adContainer = container;
                    adContainer.setVisibility(View.INVISIBLE);
                }
            });
            WgSDKWrapper.wgLog("TradPlus 开屏 初始化 " + adId);
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("初始化开屏广告报错 " + e.getMessage());
        }
    }

    /**
     * Loading waits for this call, and the ad then shows itself from onAdLoaded.
     */
    public void showSplash() {
        WgSDKWrapper.wgLog("开始加载开屏广告");
        if (tpSplash == null) {
            return;
        }
        tpSplash.loadAd(adContainer);
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
        WgSDKWrapper.wgLog("onSplashAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
        adContainer.setVisibility(View.VISIBLE);
        tpSplash.showAd(adContainer);
    }

    public void onAdClicked(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onSplashAdClicked: " + tpAdInfo.adSourceName + "被点击");
        adContainer.setVisibility(View.INVISIBLE);
    }

    public void onAdImpression(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onSplashAdImpression: " + tpAdInfo.adSourceName + "展示");
    }

    /**
     * Only logged; the container stays invisible, leaving the game view uncovered.
     */
    public void onAdLoadFailed(TPAdError tpAdError) {
        WgSDKWrapper.wgLog("onSplashAdLoadFailed: 加载失败" + " , code : " + tpAdError.getErrorCode() + ", msg :" + tpAdError.getErrorMsg());

    }

    public void onAdClosed(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onSplashAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
        // The container is hidden, not removed, so a later showSplash loads into the same one.
        adContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLogErrorInternal("oneSplashLayerLoadFailed: adSourceName : " + tpAdInfo.adSourceName + " " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }

    @Override
    public void oneLayerLoaded(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("oneSplashLayerLoaded: adSourceName :" + tpAdInfo.adSourceName + " ecpmPrecision : " + tpAdInfo.ecpmPrecision + "  ecpm :" + tpAdInfo.ecpm + "  ecpmExact :" + tpAdInfo.ecpmExact);
    }

    @Override
    public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

    }

    @Override
    public void onBiddingStart(TPAdInfo tpAdInfo) {
        WgSDKWrapper.wgLog("onSplashBiddingStart: adSourceName :" + tpAdInfo.adSourceName);
    }

    @Override
    public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        WgSDKWrapper.wgLog("onSplashBiddingEnd: adSourceName :" + tpAdInfo.adSourceName + "result: " + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());
    }

    @Override
    public void onAdAllLoaded(boolean b) {

    }

    @Override
    public void onAdIsLoading(String s) {

    }

    @Override
    public void onAdStartLoad(String s) {

    }
}
