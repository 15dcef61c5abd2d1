package com.mob.pushsdk;

/**
 * Stand-in for the push SDK's answer to a request (the SDK is not served).
 */
public interface MobPushCallback<T> {
    void onCallback(T result);
}
