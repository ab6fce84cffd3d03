package com.huawei.iap.common;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.IapApiException;

/**
 * Stand-in for the billing sample's error handling (served by no registry): the billing return
 * code of a billing failure, 0 for any other.
 */
public class ExceptionHandle {

    public static int handle(Activity activity, Exception e) {
        Log.e("ExceptionHandle", "billing call failed: " + e.getMessage());
        return e instanceof IapApiException ? ((IapApiException) e).getStatusCode() : 0;
    }
}
