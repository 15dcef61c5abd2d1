package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK (com.tradplus.ads), which is not served: one rewarded ad unit. A load
 * fills from the main looper with an ad built from the unit id, unless a test called
 * failNextLoad. A show reports impression, reward (unless a test called skipNextReward) and close,
 * then the unit loads its next ad. The custom params go with the reward: the log (tag TPReward)
 * shows them.
 */
public class TPReward {
    public static final String TAG = "TPReward";
    private static boolean failNextLoad;
    private static boolean skipNextReward;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private Map<String, Object> customParams = new HashMap<>();
    private RewardAdListener listener;
    private LoadAdEveryLayerListener allLoadListener;
    private TPAdInfo ad;

    public TPReward(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Makes the next load fail with no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /** Makes the next showing close without a reward, as when the user skips it. */
    public static void skipNextReward() {
        skipNextReward = true;
    }

    public void setCustomParams(Map<String, Object> params) {
        customParams = new HashMap<>(params);
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        allLoadListener = listener;
    }

    public void loadAd() {
        final long start = SystemClock.uptimeMillis();
        Log.i(TAG, "load " + adUnitId);
        allLoadListener.onAdStartLoad(adUnitId);
        // Always fills unless failNextLoad was called; the real SDK requests an ad from its
        // networks and may fail on its own.
        main.post(() -> {
            boolean fail = failNextLoad;
            failNextLoad = false;
            TPAdInfo info = new TPAdInfo(adUnitId, SystemClock.uptimeMillis() - start);
            if (fail) {
                TPAdError error = new TPAdError(1, "no fill");
                allLoadListener.oneLayerLoadFailed(error, info);
                listener.onAdFailed(error);
            } else {
                ad = info;
                allLoadListener.oneLayerLoaded(info);
                listener.onAdLoaded(info);
            }
            allLoadListener.onAdAllLoaded(!fail);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd(Activity activity, String sceneId) {
        // Nothing is drawn here and the activity and scene id are ignored; the real SDK plays a
        // full-screen ad in the activity.
        main.post(() -> {
            TPAdInfo shown = ad;
            if (shown == null) {
                listener.onAdVideoError(new TPAdInfo(adUnitId, 0), new TPAdError(2, "no ad ready"));
                return;
            }
            ad = null;
            listener.onAdImpression(shown);
            if (!skipNextReward) {
                Log.i(TAG, "reward " + adUnitId + " " + customParams);
                listener.onAdReward(shown);
            }
            skipNextReward = false;
            listener.onAdClosed(shown);
            loadAd();
        });
    }
}
