package com.mob.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push SDK (not served, not rebuilt): no message ever arrives; registration gives
 * one random id per install, kept in the app's preferences and answered from the main looper.
 * Needs MobSDK.init first.
 */
public class MobPush {
    private static final String TAG = "MobPush";
    private static final List<MobPushReceiver> receivers = new ArrayList<>();

    public static void addPushReceiver(MobPushReceiver receiver) {
        // Receivers are only stored here; no message ever reaches them, unlike the real SDK, which
        // delivers pushes to them.
        receivers.add(receiver);
    }

    /** A launch intent from a notification would be reported as clicked; none is sent here. */
    public static void notificationClickAck(Intent intent) {
        Log.d(TAG, "notification click ack " + intent);
    }

    public static void setDomainAbroad(int abroad) {
        Log.d(TAG, "domain abroad " + abroad);
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        Context context = MobSDK.getContext();
        SharedPreferences prefs = context.getSharedPreferences("mobpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            // The id is made locally here; the real SDK gets it from its push service.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registrationId", id).apply();
        }
        final String registrationId = id;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(registrationId);
            }
        });
    }
}
