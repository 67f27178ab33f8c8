/*
 * Unity player activity that passes each lifecycle callback, activity result and permission result
 * on to TGSDK. In every override, TGSDK gets the event before the superclass handler runs. Any new
 * lifecycle override should keep that order.
 */
package com.example.yomoblauncher;

import android.content.Intent;

import com.taltevel.helper.OKUnityPlayerActivity;
import com.soulgame.sgsdk.tgsdklib.TGSDK;

public class YomobActivity extends OKUnityPlayerActivity
{
    @Override
    protected void onStart() {
        TGSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        TGSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        TGSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        TGSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TGSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes and the data intent go to TGSDK unchanged, and then to the
        // superclass.
        TGSDK.onActivityResult(this,requestCode,resultCode,data);

        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach TGSDK first. A helper such as MolPay.handlePermissions would
        // have to be called from here to see them.
        TGSDK.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
