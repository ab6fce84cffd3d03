package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the HMS full-screen ad (the ad service is not rebuilt). A load reports a
 * placeholder ad, or no fill where a test set it; show opens it and the viewer watches it to its
 * close.
 */
public class InterstitialAd {
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and loads nothing from the network.
     */
    public void loadAd(AdParam param) {
        final boolean fill = !noFill;
        main.post(() -> {
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(AdListener.AD_NO_FILL);
            }
        });
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "showing " + adId);
        // Opens and closes at once, with no screen shown.
        main.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
