package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Crashlytics (served only as an AAR that Maven cannot use): keeps the user
 * id, custom keys (with their types) and log lines, and writes each call and each recorded
 * exception, with its stack frames and what was kept, to the Android log under the tag
 * "FirebaseCrashlytics".
 */
public class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;
    private String userId;
    private final Map<String, Object> customKeys = new TreeMap<>();
    private final List<String> logs = new ArrayList<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public void setCustomKey(String key, int value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, float value) {
        putKey(key, value);
    }

    public void setCustomKey(String key, String value) {
        putKey(key, value);
    }

    private void putKey(String key, Object value) {
        customKeys.put(key, value);
        Log.i(TAG, "custom key " + key + "=" + value + " (" + (value == null ? "null" : value.getClass().getSimpleName()) + ")");
    }

    public void log(String message) {
        logs.add(message);
        Log.i(TAG, "log " + message);
    }

    /**
     * The report only goes to the Android log and is never stored or sent, and the logs list grows
     * without limit, whereas Crashlytics keeps only its most recent 64 KB of log lines.
     */
    public void recordException(Throwable throwable) {
        StringBuilder report = new StringBuilder("non-fatal ").append(throwable);
        for (StackTraceElement frame : throwable.getStackTrace()) report.append("\n  at ").append(frame);
        report.append("\n  user ").append(userId).append(" keys ").append(customKeys).append(" logs ").append(logs);
        Log.i(TAG, report.toString());
    }
}
