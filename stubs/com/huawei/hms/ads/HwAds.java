package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the HMS ads entry (the ad service is not rebuilt): keeps the request options.
 */
public class HwAds {
    private static RequestOptions requestOptions = new RequestOptions(null, null);

    public static void init(Context context) {
        // Only logs; the real call initialises the ads SDK.
        Log.i("HwAds", "ads initialised");
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
