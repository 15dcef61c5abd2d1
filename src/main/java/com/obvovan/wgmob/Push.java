/*
 * Wraps MobPush registration and notification permission handling for the game. init registers a
 * push receiver whose callbacks are all empty. It then passes the main activity's intent to
 * MobPush's click acknowledgement, sets the overseas domain from the OVERSEA manifest meta-data,
 * and requests the registration id. The id arrives asynchronously, is cached in registrationId,
 * and is forwarded as JSON to the JavaScript onPushRegistered callback on the Cocos game thread.
 * notificationEnable, enableNotification and onNewIntent use mainActive, so init must run first.
 */
package com.obvovan.wgmob;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import org.json.JSONObject;

public class Push {
    /**
     * Null until init assigns it from WgSDKWrapper.
     */
    public CocosActivity mainActive = null;

    /**
     * Stays empty until the asynchronous registration callback fires, so getRegistrationId can
     * return "" right after init.
     */
    private String registrationId = "";

    public void init() {
        // 添加接收器
        try {
            mainActive = WgSDKWrapper.getMainActivity();

            // Every override is empty, so messages, opened notifications, and tag and alias
            // results reach this receiver and are ignored.
            MobPush.addPushReceiver(new MobPushReceiver() {

                @Override
                public void onCustomMessageReceive(final Context context, final MobPushCustomMessage message) {
                }

                @Override
                public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                }

                @Override
                public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
                }

                @Override
                public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                }

                @Override
                public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                }

            });

            MobPush.notificationClickAck(mainActive.getIntent());

            ApplicationInfo appInfo = mainActive.getPackageManager().getApplicationInfo(mainActive.getPackageName(), PackageManager.GET_META_DATA);
            // If OVERSEA is missing, unboxing null throws here and the catch only logs it, so
            // retrieveRegistrationId below is not reached. A Boolean true selects 1, and false
            // selects 0.
            MobPush.setDomainAbroad(((Boolean) appInfo.metaData.get("OVERSEA")) ? 1 : 0);

            this.retrieveRegistrationId();

        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("Mob Push 初始化失败 " + ex.getMessage());
        }
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void retrieveRegistrationId() {
        // The callback runs later; it caches the id first, then pushes it to JavaScript.
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String id) {
                registrationId = id;
                wrapPushRegistrationResult(id);
            }
        });
    }

    public boolean notificationEnable() {
        Boolean ret = NotificationUtil.isNotifyEnabled(mainActive);
        WgSDKWrapper.wgLog("获取通知权限 " + ret);
        return ret;
    }

    public void enableNotification() {
        // Below Android 13 (API 33) the user is sent to the settings screen. From 13 on,
        // POST_NOTIFICATIONS is requested at runtime with request code 1099.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NotificationUtil.JumpSettings(mainActive);
                    } catch (Exception ex) {
                        WgSDKWrapper.wgLogErrorInternal("打开通知权限失败 " + ex.getMessage());
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(mainActive, new String[]{POST_NOTIFICATIONS}, 1099);
        }
    }

    public void onNewIntent(Intent intent) {
        // Replaces the activity's intent so later getIntent calls return the newest one.
        mainActive.setIntent(intent);
    }

    /**
     * With id "abc", the script is the getJSCallback("onPushRegistered") string followed by
     * ({"registrationId":"abc"}); and any JSON or script failure is only logged.
     */
    private void wrapPushRegistrationResult(String registrationId) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("registrationId", registrationId);

            final String evalString = WgSDKWrapper.getJSCallback("onPushRegistered") + "(" + ret + ");";
            WgSDKWrapper.wgLog("推送注册结果 " + evalString);

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(evalString);
                }
            });
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("推送注册回调失败" + ex.getMessage());
        }
    }

    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
}
