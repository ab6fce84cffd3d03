package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS splash ad (the ad service is not rebuilt): a real view that fills the space
 * its parent offers, shows a solid placeholder once a load reports it, and is dismissed when its
 * display time is over. A test may set no fill.
 */
public class SplashView extends FrameLayout {
    public static final long DISPLAY_MILLIS = 3000;
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Like the ad service's splash view, it takes all the offered size, even as wrap_content.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    /**
     * This setter and the logo and media-name setters do nothing here, unlike the ad service's
     * view, which applies them.
     */
    public void setAudioFocusType(int type) {
    }

    // The slogan shows until the ad has loaded.
    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * adId, orientation and param are ignored and nothing is fetched; a plain colour stands in for
     * the ad that the ad service would download.
     */
    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        final boolean fill = !noFill;
        main.post(() -> {
            if (!fill) {
                listener.onAdFailedToLoad(AdListener.AD_NO_FILL);
                return;
            }
            setBackgroundColor(Color.rgb(255, 112, 67));
            listener.onAdLoaded();
            displayListener.onAdShowed();
            main.postDelayed(listener::onAdDismissed, DISPLAY_MILLIS);
        });
    }

    public void destroyView() {
        main.removeCallbacksAndMessages(null);
    }

    public static class SplashAdLoadListener {

        public void onAdLoaded() {
        }

        public void onAdDismissed() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }
    }
}
