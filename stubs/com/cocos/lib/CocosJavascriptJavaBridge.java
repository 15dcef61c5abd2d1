package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge: the script that the game would evaluate is
 * written to the Android log under the tag "CocosJS", where a run or a test reads it.
 */
public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
