/*
 * Passes every lifecycle callback of the host activity, plus new intents, configuration changes,
 * saved state, activity results and permission results, to the SuperSdkBridge singleton's matching
 * method with a 2 suffix, with the arguments unchanged. Callbacks that bring the activity up or
 * deliver data call super first and then the bridge. onPause, onStop and onDestroy call the bridge
 * first and super last, so the bridge runs while the activity has not yet left its earlier state.
 */
package com.yz.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.bridge.SuperSdkBridge;

/**
 * The game's host activity, as the Unity activity of a game is: it hands its lifecycle and its
 * activity results to SuperSdkBridge.
 */
public class UnityHostActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        SuperSdkBridge.getInstance().onStart2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperSdkBridge.getInstance().onResume2();
    }

    @Override
    protected void onPause() {
        SuperSdkBridge.getInstance().onPause2();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SuperSdkBridge.getInstance().onStop2();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperSdkBridge.getInstance().onRestart2();
    }

    @Override
    protected void onDestroy() {
        SuperSdkBridge.getInstance().onDestroy2();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperSdkBridge.getInstance().onNewIntent2(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SuperSdkBridge.getInstance().onConfigurationChanged2(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bridge gets outState after super has put the views' saved state into it, so both
        // write into the same bundle.
        SuperSdkBridge.getInstance().onSaveInstanceState2(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperSdkBridge.getInstance().onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperSdkBridge.getInstance().onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }
}
