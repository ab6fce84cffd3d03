package com.huawei.hms.ads;

/**
 * Stand-in for the HMS banner sizes, in dp (the ad service is not rebuilt).
 */
public class BannerAdSize extends AdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);

    BannerAdSize(int width, int height) {
        super(width, height);
    }
}
