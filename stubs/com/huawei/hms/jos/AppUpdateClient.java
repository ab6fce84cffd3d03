package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the app store's update check (the store is not rebuilt): the installed version is
 * the newest, so the answer holds no upgrade.
 */
public class AppUpdateClient {

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        Log.i("AppUpdateClient", "update check for " + context.getPackageName());
        // The intent is empty, so no upgrade is ever offered, unlike the real check.
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(new Intent()));
    }

    /**
     * Only logs; no dialog is shown.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "update dialog shown");
    }
}
