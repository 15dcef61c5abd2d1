package com.mob.pushsdk;

/**
 * Stand-in for the push SDK's custom (in-app) message (the SDK is not served; none arrives).
 */
public class MobPushCustomMessage {
}
