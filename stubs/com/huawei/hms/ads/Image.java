package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for an image of a native ad (the ad service is not rebuilt).
 */
public class Image {
    private final Drawable drawable;

    public Image(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
