package ir.tapsell.mediation.ad.request;

/** Stand-in for the ad-mediation SDK's app-facing request listener. */
public interface RequestResultListener {
    void onSuccess(String responseId);

    void onFailure(String errorMessage);
}
