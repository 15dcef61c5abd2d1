/*
 * None of these methods enforces an order, but only initAd creates the ads. Until it succeeds, the
 * other calls do nothing and isVideoReady returns false.
 */
package com.obvovan.wgtradplus;

/**
 * Static entry points for the game's script bridge. Each call forwards to the single wgtradplus
 * instance, which is created on first use.
 */
public class WgTradPlusWrapper {
    // 初始化广告模块（激励视频和开屏）
    public static void initAd(String config) {
        // A config that fails to parse is only logged, and the ads stay unset.
        wgtradplus.getInstance().initAd(config);
    }

    // 重设激励视频验证用户数据
    public static void resetUser(String json) {
        wgtradplus.getInstance().resetUser(json);
    }

    // 视频广告是否准备好了
    public static boolean isVideoReady() {
        return wgtradplus.getInstance().isVideoReady();
    }

    // 打开视频广告
    public static void showRewardedVideoAd() {
        wgtradplus.getInstance().showRewardedVideoAd();
    }

    // 加载并显示开屏广告
    public static void showSplash() {
        wgtradplus.getInstance().showSplash();
    }
}
