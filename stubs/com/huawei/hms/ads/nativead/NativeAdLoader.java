package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the native ad loader (the ad service is not rebuilt). A load hands the placeholder
 * ad to the loaded listener first and then tells the AdListener, or reports no fill where a test
 * set it. A test may also set the creative type of the ad it gets.
 */
public class NativeAdLoader {
    public static boolean noFill;
    public static int creativeType = 2;

    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    NativeAdLoader(NativeAd.NativeAdLoadedListener loadedListener, AdListener adListener) {
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    /**
     * Loads nothing; a placeholder of the set creative type is reported on the main looper,
     * whatever the request.
     */
    public void loadAd(AdParam param) {
        final boolean fill = !noFill;
        final int type = creativeType;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadedListener.onNativeAdLoaded(new NativeAd(type));
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailed(AdListener.AD_NO_FILL);
            }
        });
    }

    public static class Builder {
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
        }

        /**
         * Options are ignored, unlike in the real builder.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(loadedListener, adListener);
        }
    }
}
