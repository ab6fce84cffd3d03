package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the HMS game service entry (HMS Core and the game service are not rebuilt).
 */
public class JosApps {

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
