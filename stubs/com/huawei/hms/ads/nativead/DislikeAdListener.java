package com.huawei.hms.ads.nativead;

/**
 * Stand-in for the native ad's dislike listener (the ad service is not rebuilt).
 */
public interface DislikeAdListener {
    void onAdDisliked();
}
