/*
 * Holds the rewarded and splash ads that initAd builds from the game's JSON config, and routes the
 * wrapper's calls to them. Both fields stay null until initAd succeeds, and every other method
 * checks for null first, so calls made too early or after a failed init are silently dropped.
 * Calling initAd again replaces both ads with new ones.
 */
package com.obvovan.wgtradplus;

import com.obvovan.wgsdk.WgSDKWrapper;
import com.obvovan.wgtradplus.form.Rewarded;
import com.obvovan.wgtradplus.form.Splash;

import org.json.JSONObject;

public class wgtradplus {
    // 激励视频广告
    protected Rewarded rewarded = null;
    // 开屏广告
    protected Splash splash = null;

    // 单例
    private static wgtradplus mInstace;

    // 获取单例
    public static wgtradplus getInstance() {
        // Created lazily on the first call and shared by every wrapper method.
        if (mInstace == null) {
            mInstace = new wgtradplus();
        }
        return mInstace;
    }

    // 初始化广告模块
    protected void initAd(String config) {
        try {
            // The game's JSON config may override TP_REWARDED_ID and TP_SPLASH_ID, and carries
            // USER_ID and CUSTOM_DATA for the rewarded ad. The ads belong to the activity that
            // WgSDKWrapper.onCreate stored.
            JSONObject json = new JSONObject(config);
            // toString(4) pretty-prints the config with a four-space indent.
            WgSDKWrapper.wgLog("TradPlus 动态广告配置为： " + json.toString(4));
            rewarded = new Rewarded(WgSDKWrapper.getMainActivity(), json);
            // If the Rewarded constructor throws, the splash is not built either, and rewarded
            // keeps its previous value.
            splash = new Splash(WgSDKWrapper.getMainActivity(), json);
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("TradPlus初始化失败 " + e.getMessage());
        }
    }

    /**
     * Only the rewarded ad takes user data; before initAd this call is dropped.
     */
    protected void resetUser(String json) {
        if (rewarded != null) {
            rewarded.resetUser(json);
        }
    }

    // 是否有广告
    protected boolean isVideoReady() {
        return rewarded != null && rewarded.isVideoReady();
    }

    protected void showRewardedVideoAd() {
        if (rewarded != null) {
            rewarded.showRewardedVideoAd();
        }
    }

    protected void showSplash() {
        if (splash != null) {
            splash.showSplash();
        }
    }
}
