/*
 * Unity player activity that hands each lifecycle, new-intent, activity-result and
 * permission-result callback to the shared PluginInterface singleton, always after the superclass
 * version has run, so the plugin layer follows the game activity's lifecycle. Callbacks whose
 * plugin method takes an activity pass this; onNewIntent, onActivityResult and
 * onRequestPermissionsResult pass only their own arguments.
 */
package com.taltevel.helper;

import android.content.Intent;
import android.os.Bundle;

import com.taltevel.helper.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

public class OKUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * getInstance always returns the same object, so this activity and the proxy activity feed one
     * shared plugin instance.
     */
    PluginInterface mPluginInterface = PluginInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("OKUnityPlayerActivity onCreate !");
        // Runs after super.onCreate so the Unity player is set up before the plugin sees the
        // activity.
        mPluginInterface.onCreate(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPluginInterface.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPluginInterface.onStart(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPluginInterface.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPluginInterface.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPluginInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPluginInterface.onStop(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginInterface.onDestroy(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
