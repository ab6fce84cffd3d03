package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS reward video (the ad service is not rebuilt). A load reports a placeholder
 * video; show opens it and the viewer watches to the end (reward, then close). A test may set no
 * fill, a show that fails, or a viewer who closes early.
 */
public class RewardAd {
    public static boolean noFill;
    public static boolean showFails;
    public static boolean viewerClosesEarly;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardAd(Context context, String adId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads nothing from the network; the outcome is set by the static flags.
     */
    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final boolean fill = !noFill;
        main.post(() -> {
            loaded = fill;
            if (fill) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(AdListener.AD_NO_FILL);
            }
        });
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        final boolean fails = showFails || !loaded;
        final boolean watched = !viewerClosesEarly;
        loaded = false;
        main.post(() -> {
            if (fails) {
                listener.onRewardAdFailedToShow(1);
                return;
            }
            // Opens and closes with no screen shown.
            listener.onRewardAdOpened();
            if (watched) {
                listener.onRewarded(new Reward());
            }
            listener.onRewardAdClosed();
        });
    }
}
