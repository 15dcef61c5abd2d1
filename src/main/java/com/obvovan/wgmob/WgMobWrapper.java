/*
 * Static facade over the single wgmob instance: each method forwards its arguments and return
 * value unchanged to wgmob.getInstance(), which creates that instance on first use. Call order
 * matters. init builds the listener that shareFacebook, shareTwitter, shareMessenger and
 * shareWhatsApp attach. initPush creates the Push object that getRegistrationId,
 * notificationEnable and enableNotification dereference.
 */
package com.obvovan.wgmob;

import android.content.Intent;

public class WgMobWrapper {
    public static void init() {
        wgmob.getInstance().init();
    }

    public static void initPush() {
        wgmob.getInstance().initPush();
    }

    public static void wechatLogin() {
        wgmob.getInstance().wechatLogin();
    }

    public static void qqLogin() {
        wgmob.getInstance().qqLogin();
    }

    public static void googleLogin() {
        wgmob.getInstance().googleLogin();
    }

    public static void facebookLogin() {
        wgmob.getInstance().facebookLogin();
    }

    public static void twitterLogin() {
        wgmob.getInstance().twitterLogin();
    }

    public static void instagramLogin() {
        wgmob.getInstance().instagramLogin();
    }

    public static void vKontakteLogin() {
        wgmob.getInstance().vKontakteLogin();
    }

    public static void share(final String params) {
        wgmob.getInstance().share(params);
    }

    public static void shareFacebook(final String params) {
        wgmob.getInstance().shareFacebook(params);
    }

    public static void shareTwitter(final String params) {
        wgmob.getInstance().shareTwitter(params);
    }

    public static void shareMessenger(final String params) {
        wgmob.getInstance().shareMessenger(params);
    }

    public static void shareWhatsApp(final String params) {
        wgmob.getInstance().shareWhatsApp(params);
    }

    /**
     * Throws NullPointerException when initPush has not run, because the Push object is still
     * null.
     */
    public static String getRegistrationId() {
        return wgmob.getInstance().getRegistrationId();
    }

    public static boolean notificationEnable() {
        return wgmob.getInstance().notificationEnable();
    }

    public static void enableNotification() {
        wgmob.getInstance().enableNotification();
    }

    /**
     * Does nothing until initPush has run; intents arriving earlier are dropped.
     */
    public static void onNewIntent(Intent i) {
        wgmob.getInstance().onNewIntent(i);
    }
}
