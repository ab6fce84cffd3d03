package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ad size, in dp (the ad service is not rebuilt).
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
