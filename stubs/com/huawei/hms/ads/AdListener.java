package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ad listener (the ad service is not rebuilt): every event is ignored unless
 * overridden.
 */
public class AdListener {
    /** Error code of a request that no ad fills. */
    public static final int AD_NO_FILL = 3;

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdLeave() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
