package ir.tapsell.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.mediation.ad.AdStateListener;
import ir.tapsell.mediation.ad.request.RequestResultListener;
import ir.tapsell.mediation.ad.show.AdShowCompletionState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ad-mediation SDK's app-facing entry point: a plain ad service answering from the
 * main looper. Initialization is reported at once; a rewarded request answers a new response id
 * unless a test's own call (failNextRequest) made it fail; showing a known id reports impression,
 * reward and close(COMPLETED), an unknown id fails.
 */
public class Tapsell {
    public interface InitializationListener {
        void onInitializationComplete();
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, String> responses = new HashMap<>();
    private static String nextFailure = null;
    private static boolean userConsent = false;

    public static void setInitializationListener(InitializationListener listener) {
        main.post(listener::onInitializationComplete);
    }

    public static void setUserConsent(Context context, boolean consent) {
        userConsent = consent;
    }

    /** A test's own call: the next request fails with this message. */
    public static void failNextRequest(String message) {
        nextFailure = message;
    }

    public static void requestRewardedAd(String zoneId, RequestResultListener listener) {
        String failure = nextFailure;
        nextFailure = null;
        main.post(() -> {
            if (failure != null) {
                listener.onFailure(failure);
                return;
            }
            String responseId = UUID.randomUUID().toString();
            responses.put(responseId, zoneId);
            listener.onSuccess(responseId);
        });
    }

    public static void showRewardedAd(String responseId, Activity activity, AdStateListener.Rewarded listener) {
        main.post(() -> {
            if (responses.remove(responseId) == null) {
                listener.onAdFailed("No ad for response id '" + responseId + "'");
                return;
            }
            listener.onAdImpression();
            listener.onRewarded();
            listener.onAdClosed(AdShowCompletionState.COMPLETED);
        });
    }
}
