package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Mob SDK's entry point (the SDK is not served): keeps the app's context that
 * init hands over, for the share and push stand-ins, and logs the privacy-policy answer.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** Null until init has run. */
    public static Context getContext() {
        return context;
    }

    /**
     * The answer is only logged and the callback always completes, unlike the SDK, which submits
     * the answer to its service and can report a failure.
     */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        Log.d("MobSDK", "privacy policy granted " + granted);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(null);
            }
        });
    }
}
