package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Unity Ads SDK: a plain ad service. Initializing and loading answer from the
 * main looper; a load fills unless a test's own call made the next one fail; a show of a loaded
 * placement reports its start, then its completion (skipped only when a test's own call asks).
 */
public class UnityAds {
    /**
     * These enums hold fewer values than the real SDK's, so other errors never occur here.
     */
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }
    public enum UnityAdsLoadError { INITIALIZE_FAILED, NO_FILL }
    public enum UnityAdsShowError { NOT_READY }
    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> loaded = new HashMap<>();
    private static boolean initialized;
    private static UnityAdsLoadError nextLoadError;
    private static String nextLoadMessage;
    private static boolean skipNextShow;

    /** Starts the SDK anew: loads fail until it reports complete. */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        initialized = false;
        main.post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id given");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        UnityAdsLoadError error = initialized ? nextLoadError : UnityAdsLoadError.INITIALIZE_FAILED;
        String message = initialized ? nextLoadMessage : "Unity Ads is not initialized";
        nextLoadError = null;
        // Always fills unless failNextLoad was called, unlike the real SDK, which requests an ad
        // over the network.
        main.post(() -> {
            if (error != null) {
                listener.onUnityAdsFailedToLoad(placementId, error, message);
            } else {
                loaded.merge(placementId, 1, Integer::sum);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        boolean skipped = skipNextShow;
        skipNextShow = false;
        // Nothing is displayed and no click is reported here; the real SDK plays a full-screen ad
        // before reporting completion.
        main.post(() -> {
            if (loaded.getOrDefault(placementId, 0) == 0) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not loaded");
                return;
            }
            loaded.merge(placementId, -1, Integer::sum);
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId,
                    skipped ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
        });
    }

    /** For tests: the next load fails with this error and message. */
    public static void failNextLoad(UnityAdsLoadError error, String message) {
        nextLoadError = error;
        nextLoadMessage = message;
    }

    /** For tests: the next show is skipped by the user. */
    public static void skipNextShow() {
        skipNextShow = true;
    }
}
