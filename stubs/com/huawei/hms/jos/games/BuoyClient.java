package com.huawei.hms.jos.games;

import android.util.Log;

/**
 * Stand-in for the game service's floating button (HMS Core is not rebuilt): it only logs.
 */
public class BuoyClient {

    public void showFloatWindow() {
        Log.i("BuoyClient", "float window shown");
    }

    public void hideFloatWindow() {
        Log.i("BuoyClient", "float window hidden");
    }
}
