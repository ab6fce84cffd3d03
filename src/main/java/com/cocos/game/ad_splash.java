/*
 * Loads a splash ad through the HMS Ads SplashView as soon as init runs and, once it loads, lays
 * it full screen over the current activity. The load listener drives the sequence: onAdLoaded
 * attaches the view through _show, while dismissal or a load failure tears it down with
 * _removeSplash on the UI thread. The SplashView and its outer layout are held in static fields
 * shared by these steps, and _showSplash starts a load only when no splash view is held.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import java.util.Timer;
import java.util.TimerTask;

public class ad_splash {
    private static final int AD_TIMEOUT = 10000;
    private static final int MSG_AD_TIMEOUT = 1001;
    private static LinearLayout _splashAdLayout;
    private static LinearLayout _AdLayout;
    public static AdParam _adParams;
    public static SplashView _huaweiSplashAd;
    public static View _adView;
    public static boolean isShow;

    /**
     * Must run after AppActivity._appActivity is set, since the load builds the SplashView from
     * it.
     */
    public static void init() {
        Log.d(GameConfig.TAG, "Splash_ID: " + GameConfig.Splash_ID);
        _adParams = new AdParam.Builder().build();
        _showSplash();
    }

    public static void _loadSplash() {
        Log.d(GameConfig.TAG, "_loadSplash");
        _huaweiSplashAd = new SplashView(AppActivity._appActivity);
        _huaweiSplashAd.setAudioFocusType(1);
        _huaweiSplashAd.load(GameConfig.getSplashID(), 1, _adParams, splashAdLoadListener);
        // Results arrive through splashAdLoadListener; the display listener only logs show and
        // click events.
        _huaweiSplashAd.setAdDisplayListener(adDisplayListener);
    }


    /**
     * Runs _loadSplash after delay milliseconds on a java.util.Timer background thread, not the UI
     * thread; each call creates a new Timer.
     */
    public static void _delayLoadSplash(final long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                _loadSplash();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, delay);
    }

    /**
     * Does nothing unless both the splash view and the outer layout exist, which needs _show to
     * have run.
     */
    public static void _removeSplash() {

        Activity _appActivity = AppActivity._appActivity;
        if (_huaweiSplashAd != null && _AdLayout != null) {
            // Posted to the UI thread because the views belong to it; clearing _huaweiSplashAd
            // lets a later _showSplash load again.
            _appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _AdLayout.removeAllViews();
                    _huaweiSplashAd.destroyView();
                    _huaweiSplashAd = null;
                }
            });
        }
    }

    /**
     * Builds a full-screen centred layout over the activity content, nests a second full-size
     * layout in it and places the loaded SplashView inside; _AdLayout keeps the outer layout so
     * _removeSplash can empty it.
     */
    public static void _show() {
        Log.d(GameConfig.TAG, "ad_splash _show");

        final Activity _appActivity = AppActivity._appActivity;

        LinearLayout lay = new LinearLayout(_appActivity);
        lay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        lay.setGravity(Gravity.CENTER);
        _AdLayout = lay;

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParam.gravity = Gravity.CENTER;

        _appActivity.addContentView(lay, layoutParam);

        _splashAdLayout = new LinearLayout(_appActivity);
        LinearLayout.LayoutParams splashLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        _AdLayout.addView(_splashAdLayout, splashLayoutParam);
        _splashAdLayout.addView(_huaweiSplashAd);
    }

    /**
     * Repeated calls while a splash view is loaded or showing do nothing.
     */
    public static void _showSplash() {
        Log.d(GameConfig.TAG, "_showSplash...");

        if (_huaweiSplashAd == null) {
            _loadSplash();
        }
    }



    public static SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        // 广告显示开始。
        @Override
        public void onAdShowed() {
            Log.d(GameConfig.TAG, "SplashAd onAdShowed");
        }

        // 点击广告。
        @Override
        public void onAdClick() {
            Log.d(GameConfig.TAG, "SplashAd onAdClick");
        }
    };

    public static SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {

        @Override
        public void onAdLoaded() {
            Log.d(GameConfig.TAG, "SplashAd onAdLoaded");
            _show();
        }

        @Override
        public void onAdDismissed() {
            Log.d(GameConfig.TAG, "SplashAd onAdDismissed");
            _removeSplash();
        }

        // 广告加载失败。
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(GameConfig.TAG, "SplashAd onAdFailedToLoad: " + errorCode);
            _removeSplash();
        }
    };

    private boolean hasPaused = false;
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (AppActivity._appActivity.hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
        }
    }
}
