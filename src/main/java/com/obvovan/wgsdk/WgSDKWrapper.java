/*
 * Exposes the wgsdk singleton through static methods, each forwarding its arguments to
 * wgsdk.getInstance() and returning its result unchanged, so callers need no instance. All state
 * lives in that one instance. onCreate must run before the calls that read the activity, such as
 * bundleId, localPath, exit and the util calls. preInit must register callbacks before
 * getJSCallback can return anything but an empty string.
 */
package com.obvovan.wgsdk;

import com.cocos.lib.CocosActivity;

public class WgSDKWrapper {

    /**
     * Stores the activity in the singleton; getMainActivity returns null until this has run.
     */
    public static void onCreate(CocosActivity context) { wgsdk.getInstance().onCreate(context); }
    public static void preInit(String callbacks) {
        wgsdk.getInstance().preInit(callbacks);
    }
    public static void init() {
        wgsdk.getInstance().init();
    }
    public static void wgLog(String msg) { wgsdk.getInstance().wgLog(msg); }
    /**
     * Passes the report flag as true, while wgLogErrorInternal passes false; both write to the
     * error log under the WGSDK tag.
     */
    public static void wgLogError(String msg) {
        wgsdk.getInstance().wgLogError(msg, true);
    }
    public static void wgLogErrorInternal(String msg) {
        wgsdk.getInstance().wgLogError(msg, false);
    }
    public static void setDebug(boolean debug) {
        wgsdk.getInstance().setDebug(debug);
    }
    public static boolean isDebug() {
        return wgsdk.getInstance().isDebug();
    }
    public static String getIdentifier() { return wgsdk.getInstance().getIdentifier(); }

    public static String getDeepLink() {
        return wgsdk.getInstance().getDeepLink();
    }
    public static String bundleId() { return wgsdk.getInstance().bundleId(); }
    public static String localPath() { return wgsdk.getInstance().localPath(); }
    public static void utilV0(String obj) { wgsdk.getInstance().utilV0(obj); }
    public static void utilV1(String obj) { wgsdk.getInstance().utilV1(obj); }
    public static void utilV2(String obj) { wgsdk.getInstance().utilV2(obj); }
    public static void exit() { wgsdk.getInstance().exit(); }

    public static void onStart() { wgsdk.getInstance().onStart(); }
    public static void onPause() { wgsdk.getInstance().onPause(); }
    public static void onResume() { wgsdk.getInstance().onResume(); }
    public static void onStop() { wgsdk.getInstance().onStop(); }
    public static void onDestroy() { wgsdk.getInstance().onDestroy(); }
    public static void onBackPressed() { wgsdk.getInstance().onBackPressed(); }
    public static void onRestart() { wgsdk.getInstance().onRestart(); }

    public  static String getJSCallback(String name) { return wgsdk.getInstance().getJSCallback(name);}
    /**
     * Reads the singleton's public field directly rather than through a method.
     */
    public static CocosActivity getMainActivity() { return  wgsdk.getInstance().mainActive;}
    public static String getStringMd5(String val){return wgsdk.getInstance().getStringMd5(val);}
}
