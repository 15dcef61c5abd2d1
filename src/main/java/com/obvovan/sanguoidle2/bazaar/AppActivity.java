/*
 * Every lifecycle override calls the CocosActivity super method first and only then the game's
 * bridges, so the engine has handled each event before they see it. WgSDKWrapper receives the full
 * lifecycle. WgMyketWrapper receives only creation, destruction and activity results, and
 * WgMobWrapper only new intents. MobSDK is initialized once in onCreate, after both wrappers.
 */
package com.obvovan.sanguoidle2.bazaar;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.mob.MobSDK;
import com.obvovan.wgmob.WgMobWrapper;
import com.obvovan.wgmyket.WgMyketWrapper;
import com.obvovan.wgsdk.WgSDKWrapper;

/**
 * The launcher activity: creates the bridges that the game's script calls and forwards the
 * lifecycle to them.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WgSDKWrapper.onCreate(this);
        WgMyketWrapper.onCreate(this);
        MobSDK.init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WgMobWrapper.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WgSDKWrapper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WgSDKWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WgSDKWrapper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WgSDKWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WgSDKWrapper.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, so any default back handling has already happened before WgSDKWrapper
        // is told; for a plain Activity that default finishes it.
        WgSDKWrapper.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WgSDKWrapper.onDestroy();
        WgMyketWrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WgMyketWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
