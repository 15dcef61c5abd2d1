package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the Fyber ad SDK: the part of a spot that displays its ad. */
public abstract class InneractiveUnitController {
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot spot;

    /** Video content plays no part in the stand-in's ads. */
    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    void unbind() {
    }

    /** Why the ad can't display now (not ready, or an activity that is going away), or null. */
    AdDisplayError displayError(Context context) {
        if (spot == null || !spot.isReady()) return new AdDisplayError("Ad is not ready");
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return new AdDisplayError("Activity is finishing");
        return null;
    }
}
