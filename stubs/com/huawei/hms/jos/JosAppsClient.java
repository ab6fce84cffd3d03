package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for the HMS game service client (HMS Core and the game service are not rebuilt):
 * initialisation always succeeds.
 */
public class JosAppsClient {

    /**
     * The params are ignored and the call never fails here.
     */
    public Task<Void> init(AppParams params) {
        Log.i("JosAppsClient", "game service initialised");
        return Task.forResult(null);
    }
}
