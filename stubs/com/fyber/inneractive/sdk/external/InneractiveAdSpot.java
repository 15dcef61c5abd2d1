package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Fyber ad SDK's ad spot (not rebuilt): a request fills from the main looper with
 * an ad for the spot's first unit controller, unless a test made it fail
 * ({@link InneractiveAdSpotManager#failNextRequest}). A shown or destroyed spot is no longer ready.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveUnitController selectedUnitController;
    private boolean ready;
    private boolean destroyed;
    InneractiveAdRequest request;

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        unitControllers.add(controller);
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * In this stub, requestAd never reaches a network: the spot fills on the main looper from its
     * first unit controller, and fails only on a test's failNextRequest or when it has no
     * controllers. The real Fyber SDK fetches the ad from its servers.
     */
    public void requestAd(InneractiveAdRequest request) {
        boolean fail = InneractiveAdSpotManager.takeFailure();
        InneractiveErrorCode code = InneractiveAdSpotManager.failCode();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (fail || unitControllers.isEmpty()) {
                requestListener.onInneractiveFailedAdRequest(this, fail ? code : InneractiveErrorCode.NO_FILL);
                return;
            }
            this.request = request;
            selectedUnitController = unitControllers.get(0);
            ready = true;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selectedUnitController;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    void used() {
        ready = false;
    }

    public void destroy() {
        destroyed = true;
        if (selectedUnitController != null) selectedUnitController.unbind();
    }
}
