package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for the HMS billing entry (billing is not rebuilt; see IapClient).
 */
public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
