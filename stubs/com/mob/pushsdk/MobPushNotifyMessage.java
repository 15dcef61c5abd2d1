package com.mob.pushsdk;

/**
 * Stand-in for the push SDK's notification message (the SDK is not served; none arrives).
 */
public class MobPushNotifyMessage {
}
