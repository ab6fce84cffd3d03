package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Stand-in for the HMS banner (the ad service is not rebuilt): a real view that shows a solid
 * placeholder of the banner's size once a load reports it, or reports no fill where a test set it.
 */
public class BannerView extends FrameLayout {
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Ignores the ad id, which the real view sends with its request.
     */
    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final boolean fill = !noFill;
        main.post(() -> {
            if (fill) {
                // A solid colour takes the place of the ad the real view would load.
                setBackgroundColor(Color.rgb(255, 193, 7));
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(AdListener.AD_NO_FILL);
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}
