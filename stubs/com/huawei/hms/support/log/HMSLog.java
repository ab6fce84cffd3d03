package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Stand-in for the HMS log helper (HMS Core is served by no public registry): writes to the
 * Android log.
 */
public class HMSLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
