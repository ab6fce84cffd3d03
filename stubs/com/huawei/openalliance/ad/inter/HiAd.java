package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the ad service's core settings (the ad service is not rebuilt).
 */
public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here, unlike the ad SDK.
     */
    public void enableUserInfo(boolean enable) {
    }

    public void initLog(boolean enable, int level) {
    }
}
