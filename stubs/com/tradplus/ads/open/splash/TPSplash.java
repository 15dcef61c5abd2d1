package com.tradplus.ads.open.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

/**
 * Stand-in for the ad SDK (com.tradplus.ads), which is not served: one splash ad unit. A load
 * fills from the main looper with an ad built from the unit id, unless a test called
 * failNextLoad. A show puts a clickable view into the container (a click reports onAdClicked),
 * reports impression, and after SHOW_MILLIS removes the view and reports close.
 */
public class TPSplash {
    public static final String TAG = "TPSplash";
    public static final long SHOW_MILLIS = 5000;
    private static boolean failNextLoad;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private SplashAdListener listener;
    private TPAdInfo ad;

    public TPSplash(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Makes the next load fail with no fill. */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        final long start = SystemClock.uptimeMillis();
        Log.i(TAG, "load " + adUnitId);
        // The container is unused here, and a load fills unless failNextLoad was called, whereas
        // the real SDK requests an ad from its networks.
        main.post(() -> {
            boolean fail = failNextLoad;
            failNextLoad = false;
            if (fail) {
                listener.onAdLoadFailed(new TPAdError(1, "no fill"));
            } else {
                ad = new TPAdInfo(adUnitId, SystemClock.uptimeMillis() - start);
                listener.onAdLoaded(ad, new TPBaseAd());
            }
        });
    }

    public void showAd(ViewGroup container) {
        final TPAdInfo shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        // A blank view stands in for the ad; the real SDK fills the container with ad content.
        final View view = new View(container.getContext());
        view.setContentDescription("splash ad " + adUnitId);
        view.setOnClickListener(v -> listener.onAdClicked(shown));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdImpression(shown);
        main.postDelayed(() -> {
            container.removeView(view);
            listener.onAdClosed(shown);
        }, SHOW_MILLIS);
    }
}
