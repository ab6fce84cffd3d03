package com.huawei.hms.ads.splash;

/**
 * Stand-in for the splash ad display listener (the ad service is not rebuilt).
 */
public class SplashAdDisplayListener {

    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
