/*
 * Builds and manages a bottom-aligned HMS banner ad overlaid on AppActivity._appActivity, using
 * static state shared across calls. init adds a hidden container, _AdLayout, to the activity
 * content and then requests the first banner. The load callback shows the container only when
 * neither a hide nor a removal has been requested. Failure, close and leave callbacks schedule a
 * reload after 30 seconds, and _closeAndShowBanner skips scheduling while one is already pending.
 * _hideBanner and _showBanner toggle the container's visibility.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

import java.util.Objects;
import java.util.Timer;

public class ad_banner {

    private static LinearLayout _bannerLayout;
    private static LinearLayout _AdLayout;
    private static LinearLayout.LayoutParams _adLayoutParams;

    public static FrameLayout _flContainer;

    public static Timer _scheduler;

    public static boolean _isSetBannerRemove = false;
    /**
     * When true, a freshly loaded banner leaves the container hidden.
     */
    public static boolean _isBannerRemove = false;
    /**
     * True from the moment a load is requested, not when it succeeds. Failure, close and leave
     * clear it, and the retry timer reloads only while it is false.
     */
    public static boolean _isLoad = false;
    public static boolean _isShow = false;
    /**
     * Set by _hideBanner and cleared by _showBanner; it blocks the automatic show in onAdLoaded.
     */
    public static boolean _isHide = false;

    /**
     * True while a delayed retry is pending.
     */
    public static boolean _isRunTime = false;
    public static AdParam _adParams;
    public static BannerView _huaweiBannerAd;
    public static View _adView;

    /**
     * Adds views to the activity, so it needs the activity to exist and must run on the UI thread.
     * The container starts GONE, so nothing shows before a load succeeds.
     */
    public static void init() {
        Activity activity = AppActivity._appActivity;
        _AdLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.BOTTOM;
        layoutParam.bottomMargin = 0;
        activity.addContentView(_AdLayout, layoutParam);

        _bannerLayout = new LinearLayout(activity);
        _adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _adLayoutParams.gravity = Gravity.BOTTOM;
        _adLayoutParams.bottomMargin = 0;
        _AdLayout.addView(_bannerLayout, _adLayoutParams);

        _AdLayout.setVisibility(View.GONE);

        initBannerAd();
    }

    /**
     * Each call creates a new BannerView and adds it straight to _AdLayout, not to _bannerLayout.
     * The previous one is taken out and destroyed.
     */
    public static void initBannerAd() {
        AppActivity activity = AppActivity._appActivity;
        if (_huaweiBannerAd != null) {
            _AdLayout.removeView(_huaweiBannerAd);
            _huaweiBannerAd.destroy();
        }
        _huaweiBannerAd = new BannerView(activity);
        _huaweiBannerAd.setAdId(GameConfig.getBannerID());
        _huaweiBannerAd.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        _AdLayout.addView(_huaweiBannerAd);
        _adParams = new AdParam.Builder().build();
        // Asks the SDK to rotate the banner creative every 60 seconds.
        _huaweiBannerAd.setBannerRefresh(60);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Called when an ad is clicked.
                Log.d(GameConfig.TAG, "banner onAdClick");
            }

            @Override
            public void onAdClosed() {
                // Called when an ad ends the open state.
                Log.d(GameConfig.TAG, "banner onAdClose");
                _isShow = false;
                _isLoad = false;
                // releaseAd empties _AdLayout, removing the banner view and _bannerLayout, so
                // later loads through initBannerAd add only the new BannerView.
                releaseAd();
                _closeAndShowBanner();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                Log.d(GameConfig.TAG, "banner onAdFailed\uff1a " + errorCode);

                _isShow = false;
                _isLoad = false;
                // Unlike onAdClosed, this keeps the failed view in the container until the retry
                // replaces it.
                _closeAndShowBanner();
            }

            @Override
            public void onAdLeave() {
                // Called when a user has left the app.
                Log.d(GameConfig.TAG, "banner onAdLeave");
                _isLoad = false;
                _isShow = false;
                _closeAndShowBanner();
            }

            @Override
            public void onAdLoaded() {
                Log.d(GameConfig.TAG, "banner onAdLoaded");
                // Visibility is restored only if no hide or removal request came in during
                // loading; for example, after _hideBanner the ad still loads but stays invisible.
                if (!_isHide && !_isBannerRemove) _showBanner();
                // Called when an ad is loaded successfully.
            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that covers the screen.
                _isShow = true;
                Log.d(GameConfig.TAG, "banner onAdOpened");
            }
        };
        _huaweiBannerAd.setAdListener(adListener);
        // Create an ad request to load an ad.
        _huaweiBannerAd.loadAd(_adParams);
        // Set right after the request, so the retry timer treats a pending load as loaded.
        _isLoad = true;
    }

    private static void releaseAd() {
        if (_AdLayout != null) {
            _AdLayout.removeAllViews();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this needs a thread that has one; the
     * listener callbacks reach it through _closeAndShowBanner.
     */
    public static void runTime() {
        _isRunTime = true;

        // Retry loading the banner after 30 seconds if none is loaded.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Log.d(GameConfig.TAG, "runTime..." + _isLoad);
                _isRunTime = false;

                // A load requested in the meantime cancels this retry; otherwise a fresh
                // BannerView replaces the old one.
                if (_isLoad) return;

                initBannerAd();
            }
        }, 30000);
    }

    public static void _closeAndShowBanner() {
        // Failures that arrive while a retry is pending, for example three within 30 seconds,
        // schedule only the first retry.
        if (_isRunTime) return;

        runTime();
    }

    public static void _hideBanner() {
        Log.d(GameConfig.TAG, "_hideBanner");
        _isHide = true;
        if (_AdLayout != null) {
            // INVISIBLE keeps the container's space in the layout, unlike the GONE state set in
            // init.
            _AdLayout.setVisibility(View.INVISIBLE);
        } else {
            Log.d(GameConfig.TAG, "_AdLayout is null");
        }
    }

    /**
     * Only the exact string "true" turns removal on; null, "TRUE" or any other value turns it off.
     * Setting it does not hide a banner that is already visible.
     */
    public static void _isBannerRemove(String value) {
        Log.d(GameConfig.TAG, "_isBannerRemove " + value);
        if (Objects.equals(value, "true")) {
            _isBannerRemove = true;
        } else {
            _isBannerRemove = false;
        }
        Log.d(GameConfig.TAG, "_isBannerRemove _isBannerRemove " + _isBannerRemove);
        _isSetBannerRemove = true;
    }

    public static void _loadBanner() {
        // Only logs; loading is driven by initBannerAd and the retry timer.
        Log.d(GameConfig.TAG, "_loadBanner");
    }

    public static void _showBanner() {
        Log.d(GameConfig.TAG, "_showBanner");
        _isHide = false;
        if (_AdLayout != null) {
            _AdLayout.setVisibility(View.VISIBLE);
        } else {
            Log.d(GameConfig.TAG, "_AdLayout is null");
        }
    }

    /**
     * Shows a short toast on the activity; the context parameter holds the message text.
     */
    public static void showTip(String context) {
        Activity activity = AppActivity._appActivity;
        Toast.makeText(activity, context, Toast.LENGTH_SHORT).show();
    }
}
