/*
 * Exposes static entry points that pass each string argument unchanged to the shared wgfirebase
 * instance, so callers outside the package need no instance; JSON strings are parsed there, not
 * here.
 */
package com.obvovan.wgfirebase;

public class WgFirebaseWrapper {
    public static void logEvent(String eventName,String params){
        wgfirebase.getInstance().logEvent(eventName,params);
    }

    public static void setUserId(String userId){
        wgfirebase.getInstance().setUserId(userId);
    }

    public static void setUserProperties(String properties){
        wgfirebase.getInstance().setUserProperties(properties);
    }

    public static void testCrash(){
        wgfirebase.getInstance().testCrash();
    }

    public static void setCustomKey(String props){
        wgfirebase.getInstance().setCustomKey(props);
    }

    public static void log(String message){
        wgfirebase.getInstance().log(message);
    }

    public static void recordException(String message){
        wgfirebase.getInstance().recordException(message);
    }
}
