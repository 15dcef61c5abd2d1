package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for the Fyber ad SDK: creates spots. A test's own call to {@link #failNextRequest} makes
 * the next ad request fail.
 */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();
    private static boolean failNext;
    private static InneractiveErrorCode failCode;

    public static InneractiveAdSpotManager get() {
        return instance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }

    /** The next ad request fails with the given code (null for none). */
    public static void failNextRequest(InneractiveErrorCode code) {
        failNext = true;
        failCode = code;
    }

    /** True (once) when a test made this request fail; the code is then in {@link #failCode()}. */
    static boolean takeFailure() {
        boolean fail = failNext;
        failNext = false;
        return fail;
    }

    static InneractiveErrorCode failCode() {
        return failCode;
    }
}
