/*
 * isNotifyEnabled reads the app-wide switch through NotificationManagerCompat and returns it
 * boxed. JumpSettings does not check that switch, so the caller decides when to open the screen.
 * Neither method keeps any state.
 */
package com.obvovan.wgmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app's notifications are enabled, and the system screen where the user turns them
 * on.
 */
public class NotificationUtil {
    public static Boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings. API 26 on reads the package extra; 21 to 25 read
     * "app_package" and "app_uid".
     */
    public static void JumpSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra("app_package", activity.getPackageName());
        // The uid is the app's Linux user id, read from its ApplicationInfo.
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        activity.startActivity(intent);
    }
}
