/*
 * Entry activity of the game: onCreate publishes itself in the static _appActivity, initialises
 * SpUtils with it and asks permissions_huawei for the runtime permissions, and the system's answer
 * is relayed back to permissions_huawei. Results of screens it started are routed by request code
 * to recharge_huawei or sdk_huawei. Every resume is reported through js_call.appOnResume.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The game's start: sets the shared activity, the preferences and asks for the permissions, whose
 * grant starts the SDKs. Results of the screens it starts are handed on to their owners.
 */
public class AppActivity extends CocosActivity {
    /**
     * Set in onCreate before the helpers run, so other classes can reach the current activity
     * statically; it holds the most recently created instance.
     */
    public static AppActivity _appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _appActivity = this;
        SpUtils.getInstance().init(this);
        permissions_huawei.Instance().getPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissions_huawei.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            // cashier started by recharge_huawei.payV2
            recharge_huawei.Instance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 8888) {
            // sign-in screen started by sdk_huawei.reLogin
            sdk_huawei.getInstance().reLoginOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        js_call.appOnResume();
    }
}
