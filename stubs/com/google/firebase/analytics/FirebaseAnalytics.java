package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics (served only as an AAR that Maven cannot use): keeps the user id
 * and properties and writes each event, every parameter with its type, to the Android log under
 * the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final Context context;
    private String userId;
    private final Map<String, String> userProperties = new TreeMap<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics(context.getApplicationContext());
        return instance;
    }

    /**
     * Every event is written as given, whereas Firebase Analytics checks names and parameters
     * against its limits and drops those that break them.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                text.append(separator).append(key).append('=').append(value)
                        .append(" (").append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
                separator = ", ";
            }
        }
        text.append("} app ").append(context.getPackageName())
                .append(" user ").append(userId).append(" properties ").append(userProperties);
        Log.i(TAG, text.toString());
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    /**
     * A null value is kept as the string null here; in Firebase Analytics a null value clears the
     * property.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
