/*
 * Hosts the Unity player and hands startup and every lifecycle or result callback to the api
 * singleton. Startup goes through the privacy consent in api.showPrivacy, which runs the SDK setup
 * only after consent. The forwarding calls below can therefore reach an api instance whose init
 * has not run yet.
 */
package com.bw.fight.life;

import android.content.Intent;
import android.os.Bundle;

import com.bw.sdk.api;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null callback, consent only triggers api.create and api.onCreate. A refusal kills
        // the process.
        api.showPrivacy(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        api.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        api.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        api.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        api.getInstance().onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        api.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
