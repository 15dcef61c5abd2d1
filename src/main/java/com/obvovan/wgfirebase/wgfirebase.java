/*
 * Passes analytics events, user ids and properties, and Crashlytics keys, logs and exceptions to
 * Firebase from strings, mostly JSON objects. One lazily created instance caches the
 * FirebaseAnalytics handle, built on first use from WgSDKWrapper's main activity. JSON methods
 * copy each top-level key into a Firebase value, skip unreadable keys, and log any other failure
 * through WgSDKWrapper instead of throwing.
 */
package com.obvovan.wgfirebase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obvovan.wgsdk.WgSDKWrapper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class wgfirebase {
    private FirebaseAnalytics analytics;
    private static wgfirebase mInstace = null;

    public static wgfirebase getInstance(){
        if(mInstace == null){
            mInstace = new wgfirebase();
        }
        return mInstace;
    }

    protected void logEvent(String eventName, String paramsJson){
        WgSDKWrapper.wgLog("Firebase log event "+eventName+" "+paramsJson);
        // The handle is created only in the three analytics methods, so the main activity must be
        // available when the first of them runs.
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(WgSDKWrapper.getMainActivity());
        }
        // Null or empty params still log the event, with no parameters.
        if(TextUtils.isEmpty(paramsJson)){
            analytics.logEvent(eventName, null);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            Bundle bundle = new Bundle();
            Iterator<String> iterable = jsonObject.keys();
            while(iterable.hasNext()){
                String key = iterable.next();
                try{
                    Object o = jsonObject.get(key);
                    // Integer, Float and Double keep their numeric type; anything else is stored
                    // as its toString text, so {"level":3,"won":true} gives int 3 and the string
                    // "true".
                    if(o instanceof Integer){
                        bundle.putInt(key,(Integer) o);
                    }else if(o instanceof Float){
                        bundle.putFloat(key,(Float) o);
                    }else if(o instanceof Double){
                        bundle.putDouble(key,(Double) o);
                    }else{
                        bundle.putString(key,o.toString());
                    }
                }catch (JSONException e){
                    // A key whose value cannot be read is dropped while the rest of the event is
                    // still sent.
                    continue;
                }
            }
            analytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            // Malformed JSON lands here, so the event is not logged at all.
            WgSDKWrapper.wgLogErrorInternal("Firebase log event failed "+e.getMessage());
        }
    }

    protected void setUserId(String userId){
        WgSDKWrapper.wgLog("Firebase set user "+userId);
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(WgSDKWrapper.getMainActivity());
        }
        analytics.setUserId(userId);
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    protected void setUserProperties(String properties){
        WgSDKWrapper.wgLog("Firebase set user properties "+properties);
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(WgSDKWrapper.getMainActivity());
        }
        try {
            JSONObject jsonObject = new JSONObject(properties);
            Iterator<String> iterable = jsonObject.keys();
            while(iterable.hasNext()){
                String key = iterable.next();
                try{
                    Object o = jsonObject.get(key);
                    // Every value, whatever its JSON type, is sent as text, so 5 becomes "5".
                    analytics.setUserProperty(key,o.toString());
                }catch (JSONException e){
                    continue;
                }
            }
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("Firebase set user property failed "+e.getMessage());
        }
    }

    protected void testCrash(){
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The throw runs on the main thread after one second, outside any caller's try block, so
        // it ends as an uncaught exception.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("Test Crash");   //强制认为产生了一个crash
            }
        }, 1000);
    }

    protected void setCustomKey(String props){
        WgSDKWrapper.wgLog("Firebase set crashlytics custom key "+props);
        try{
            JSONObject jsonObject = new JSONObject(props);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            Iterator<String> iterable = jsonObject.keys();
            while(iterable.hasNext()){
                String key = iterable.next();
                try{
                    Object o = jsonObject.get(key);
                    // Integer and Float use the numeric overloads; every other type, including
                    // Double, goes through the String overload.
                    if(o instanceof Integer){
                        crashlytics.setCustomKey(key, ((Integer) o).intValue());
                    }else if(o instanceof Float){
                        crashlytics.setCustomKey(key, ((Float) o).floatValue());
                    }else{
                        crashlytics.setCustomKey(key, o.toString());
                    }
                }catch (JSONException e){
                    continue;
                }
            }
        }catch (Exception e){
            WgSDKWrapper.wgLogErrorInternal("Firebase crashlytics set custom key failed "+e.getMessage());
        }
    }

    protected void log(String message){
        WgSDKWrapper.wgLog("Firebase log crashlytics info "+message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    protected void recordException(String message){
        WgSDKWrapper.wgLog("Firebase record crashlytics exception "+message);
        Throwable exception = new WgSDKException(message);
        // message must not be null. Only the last 100 characters are kept: 250 characters give
        // startIndex 150, while 40 give -60, clamped to 0, keeping all.
        int startIndex = message.length()-100;
        String methodName = message.substring((startIndex<0)?0:startIndex, message.length());
        exception.setStackTrace(new StackTraceElement[]{
           new StackTraceElement(methodName,"","",10)
        });
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    class WgSDKException extends Exception{
        public WgSDKException(){}

        public WgSDKException(String message){
            super(message);
        }
    }
}
