package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine is not rebuilt): a plain Activity that the
 * app's launcher activity extends.
 */
public class CocosActivity extends Activity {
}
