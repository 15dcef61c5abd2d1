/*
 * Static entry points for the game's script bridge; each passes the call on to the single shared
 * wgmyket instance, which holds all billing and ad state. onCreate must come first because it
 * stores the activity the other calls use. Results come back to the script through callbacks, not
 * as return values.
 */
package com.obvovan.wgmyket;

import android.content.Intent;

import com.cocos.lib.CocosActivity;

public class WgMyketWrapper {
    // 静态初始化
    public static void onCreate(CocosActivity active) {
        wgmyket.getInstance().onCreate(active);
    }

    // 检查是否未完成购买
    public static void checkUnfinishedPay() {
        wgmyket.getInstance().checkUnfinishedPay();
    }

    // 完成购买
    public static void finishTransaction(String token) {
        wgmyket.getInstance().finishTransaction(token);
    }

    // 打开支付界面
    public static void wgPay(String orderInfo) {
        wgmyket.getInstance().wgPay(orderInfo);
    }

    // 销毁
    public static void onDestroy() {
        wgmyket.getInstance().onDestroy();
    }

    // 初始化广告模块
    public static void initAd(String config) {
        wgmyket.getInstance().initAd(config);
    }

    // 视频广告是否准备好了
    public static boolean isVideoReady() {
        return wgmyket.getInstance().isVideoReady();
    }

    // 打开视频广告
    public static void showRewardedVideoAd() {
        wgmyket.getInstance().showRewardedVideoAd();
    }

    // 评分
    public static void review() {
        wgmyket.getInstance().review();
    }

    // Activity 结果回调（评分）
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's own result handler; only the review request code
        // leads to a script callback.
        wgmyket.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
