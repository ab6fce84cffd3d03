/*
 * Runs one interstitial request at a time through the HMS Ads library, trying a native ad drawn as
 * a full-screen overlay first (type 1) and then a standard interstitial (type 2). A request starts
 * in _showInterstitial or _loadInterstitial; the native loader only stores the ad, and the shared
 * AdListener's onAdLoaded calls _show, which attaches the native view or shows the interstitial.
 * Failures, dislikes, clicks, leaves and closes all go through _removeInterstitial, which resets
 * the shared static flags, and they then restore the banner and notify the game script through
 * js_call. isInLoad keeps a second load from starting until _removeInterstitial clears it, and the
 * show and removal paths branch on interstitial_type.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

public class ad_interstitial {
    //显示类型,默认分别为原生，插屏
    public static int interstitial_type = 1;
    public static AdParam _adParams;
    public static AdParam _interstitialAdParams;
    public static AdParam _nativeAdParams;
    //插屏广告
    public static InterstitialAd _interstitialAd;

    public static NativeAd _nativeInterstitialAd;
    public static View _nativeView;
    /**
     * Set when a load starts and cleared only by _removeInterstitial, so after a successful show
     * it stays true until the ad is closed, clicked, left or disliked.
     */
    public static Boolean isInLoad = false;
    public static Boolean isReadyShow = false;
    public static Boolean isOnShow = false;
    /**
     * Raised by showDelayTime for 30 seconds after an interstitial is closed.
     */
    public static Boolean isTimeLimit = false;
    /**
     * Ad unit id of the request in progress, sent to the script with interstitialSuccess.
     */
    public static String _curID = null;
    private static RelativeLayout _nativeContainer;

    /**
     * Must run before loadInterstitialAd, which passes _interstitialAdParams to loadAd; the native
     * path builds its own AdParam on each request.
     */
    public static void init() {
        _nativeAdParams = new AdParam.Builder().build();
        _interstitialAdParams = new AdParam.Builder().build();
    }

    // Advances to the next ad type; returns false once all types have been tried.
    public static boolean _changeInterstitialType() {
        Log.d(GameConfig.TAG, "ad_intersititial _changeInterstitialType");
        // From 1 it moves to 2 and returns true so the caller loads the interstitial; from 2 it
        // becomes 3, is reset to 1 and returns false, so the next request starts with native
        // again.
        interstitial_type++;
        if (interstitial_type > 2) {
            interstitial_type = 1;
            return false;
        }
        return true;
    }

    public static void _loadInterstitial() {
        Log.d(GameConfig.TAG, " _loadInterstitial: " + interstitial_type);
        // The flag is set before loading, so failure paths that retry must clear it through
        // _removeInterstitial first or the retry returns here.
        if (isInLoad) return;
        isInLoad = true;
        // Clears any leftover native overlay so a stale container is not left on screen under the
        // new request.
        _removeAllInterstitial();
        if (interstitial_type == 1) {
            loadNativeAd();
        } else if (interstitial_type == 2) {
            loadInterstitialAd();
        }
        return;
    }

    /**
     * Only tears down the native container view; the status flags and loaded ad objects are left
     * as they are.
     */
    public static void _removeAllInterstitial() {
        if (_nativeContainer != null) {
            _nativeContainer.setVisibility(View.GONE);
            _nativeContainer.removeAllViews();
            _nativeContainer = null;
        }
    }

    /**
     * Resets the three status flags for either type, but frees the native ad and its overlay only
     * when the type is 1; for type 2 the InterstitialAd object stays until the next load replaces
     * it.
     */
    public static void _removeInterstitial() {
        Log.d(GameConfig.TAG, "_removeInterstitial");
        isInLoad = false;
        isReadyShow = false;
        isOnShow = false;
        if (interstitial_type == 1) {//原生
            if (_nativeInterstitialAd != null) _nativeInterstitialAd.destroy();
            if (_nativeView != null && _nativeContainer != null) _nativeContainer.removeView(_nativeView);
            if (_nativeContainer != null) {
                _nativeContainer.setVisibility(View.GONE);
                _nativeContainer.removeAllViews();
                _nativeContainer = null;
            }
        }
    }

    /**
     * Called when an ad has loaded: if the standard interstitial is about to show, any native
     * overlay still attached is taken off the screen first.
     */
    public static void _removeOtherInterstitial() {
        if (interstitial_type == 2) {//插屏
            if (_nativeContainer != null) {
                _nativeContainer.setVisibility(View.GONE);
                _nativeContainer.removeAllViews();
                _nativeContainer = null;
            }
        }
    }

    public static void _show() {
        Log.d(GameConfig.TAG, "ad_intersititial _show " + interstitial_type);
        final Activity activity = AppActivity._appActivity;
        if (interstitial_type == 1) {
            // The native ad comes from _nativeAdLoadListener; if it has not been stored, nothing
            // is shown and the flags are left unchanged.
            if (_nativeInterstitialAd != null) {
                // A dislike is handled like a close: notify the script, tear down the overlay and
                // bring the banner back.
                _nativeInterstitialAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Log.d(GameConfig.TAG, "native onAdDisliked...");
                        js_call.closeInterstitial();
                        _removeInterstitial();
                        ad_banner._showBanner();
                    }
                });
                //插屏展示
                adScrollView = new ScrollView(activity);
                // The container fills the window and is centred, and its 0x7F000000 background is
                // black at alpha 0x7F (about half opacity), dimming the game beneath the ad.
                RelativeLayout.LayoutParams containerParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                _nativeContainer = new RelativeLayout(activity);
                _nativeContainer.setGravity(Gravity.CENTER);
                // addContentView layers the container above the existing activity content.
                activity.addContentView(_nativeContainer, containerParams);
                _nativeContainer.setEnabled(true);
                _nativeContainer.setBackgroundColor(0x7F000000);
                _nativeContainer.removeAllViews();
                RelativeLayout.LayoutParams contentParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // A null view means the ad could not be rendered, which is treated like a load
                // failure: try the next type, or restore the banner and close once both types are
                // used.
                _nativeView = NativeViewFactory.createNativeView(_nativeInterstitialAd, _nativeContainer);
                if (_nativeView == null) {
                    _removeInterstitial();
                    if (_changeInterstitialType()) {
                        _loadInterstitial();
                    } else {
                        ad_banner._showBanner();
                        js_call.closeInterstitial();
                    }
                    return;
                }
                // Native ads report success here; type 2 reports it from onAdOpened instead.
                js_call.interstitialSuccess(getCurID(), Statistics.getInterstitialSituation());
                _nativeContainer.addView(_nativeView, contentParams);
                isReadyShow = true;
                runTime();
            }
        } else if (interstitial_type == 2) {
            if (_interstitialAd != null) {
                // isReadyShow is set as soon as show is requested; onAdOpened later confirms
                // display by setting isOnShow.
                _interstitialAd.show(activity);
                isReadyShow = true;
                runTime();
            } else {
                // With no InterstitialAd object the request ends as a failure without trying
                // another type.
                _removeInterstitial();
                ad_banner._showBanner();
                js_call.closeInterstitial();
            }
        }
        return;
    }

    /**
     * Ignored while a request is active; otherwise it resets the type to 1 so each request tries
     * native before the standard interstitial.
     */
    public static void _showInterstitial() {
        Log.d(GameConfig.TAG, "ad_intersititial _showInterstitial");
        if (isInLoad) return;
        interstitial_type = 1;
        isInLoad = false;
        _loadInterstitial();
    }

    public static void runTime() {
    }

    public static void loadNativeAd() {
        Log.d(GameConfig.TAG, "loadNativeAd");
        setCurID(GameConfig.getNativeID());
        // The ad is requested at 1080 by 607 and limited to the single creative type in the list
        // below; the loaded-ad listener only stores it, and display waits for the shared
        // AdListener's onAdLoaded.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(AppActivity._appActivity, GameConfig.getNativeID());
        NativeAdConfiguration adConfiguration =
                new NativeAdConfiguration.Builder().setAdSize(new AdSize(1080, 607))
                        .setRequestCustomDislikeThisAd(false).setChoicesPosition(1).build();
        builder.setNativeAdOptions(adConfiguration);
        NativeAdLoader loader = builder.setNativeAdLoadedListener(_nativeAdLoadListener).setAdListener(_intersititialAdListener).build();
        List<Integer> list = new ArrayList<>();
        list.add(901);
        AdParam.Builder adBuilder = new AdParam.Builder();
        adBuilder.setDetailedCreativeTypeList(list);
        AdParam adParam = adBuilder.build();
        loader.loadAd(adParam);
    }

    /**
     * A fresh InterstitialAd is created on each request, replacing any previous one.
     */
    public static void loadInterstitialAd() {
        Log.d(GameConfig.TAG, "loadInterstitialAd..");
        setCurID(GameConfig.getInterstitialID());
        _interstitialAd = new InterstitialAd(AppActivity._appActivity);
        _interstitialAd.setAdId(GameConfig.getInterstitialID());
        _interstitialAd.setAdListener(_intersititialAdListener);
        _interstitialAd.loadAd(_interstitialAdParams);
    }

    /**
     * Same teardown as onAdClosed but without starting the 30-second window.
     */
    public static void closeNativeInterstitial() {
        Log.d(GameConfig.TAG, "closeNativeInterstitial...");
        js_call.closeInterstitial();
        _removeInterstitial();
        ad_banner._showBanner();
    }

    public static void showDelayTime() {
        Log.d(GameConfig.TAG, "showDelayTime..");
        isTimeLimit = true;
        // Handler() with no argument uses the calling thread's looper, so the caller's thread must
        // have one; the flag drops back to false 30000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimeLimit = false;
            }
        }, 30000);
    }

    public static NativeAd.NativeAdLoadedListener _nativeAdLoadListener = new NativeAd.NativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(final NativeAd ad) {
            Log.d(GameConfig.TAG, "native onNativeAdLoaded...");
            // Only stores the ad; _show reads it once the shared listener's onAdLoaded fires.
            _nativeInterstitialAd = ad;
        }
    };

    private static ScrollView adScrollView;

    /**
     * Shared by both request types, so each callback acts on whichever type interstitial_type
     * holds at that moment.
     */
    private static AdListener _intersititialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(GameConfig.TAG, "intersititial onAdLoaded");
            _removeOtherInterstitial();
            // The banner is hidden before showing and restored only when the ad ends or fails.
            ad_banner._hideBanner();
            _show();
        }

        @Override
        public void onAdClosed() {
            Log.d(GameConfig.TAG, "intersititial onAdClosed");
            js_call.closeInterstitial();
            _removeInterstitial();
            ad_banner._showBanner();
            showDelayTime();
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.d(GameConfig.TAG, "intersititial onAdFailed: " + errorCode);
            // Example: a native failure moves the type to 2 and loads the interstitial; a second
            // failure wraps the type to 1, restores the banner and closes.
            _removeInterstitial();
            boolean isnext = _changeInterstitialType();
            if (isnext) _loadInterstitial();
            else {
                ad_banner._showBanner();
                js_call.closeInterstitial();
            }
        }

        @Override
        public void onAdOpened() {
            Log.d(GameConfig.TAG, "intersititial onAdOpened");
            isOnShow = true;
            // Only type 2 reports success here, since native ads already reported it in _show.
            if (interstitial_type == 2) {
                js_call.interstitialSuccess(getCurID(), Statistics.getInterstitialSituation());
            }
            js_call.showInterstitial();
        }

        @Override
        public void onAdClicked() {
            Log.d(GameConfig.TAG, "intersititial onAdClicked");
            // A click ends the ad the same way as a close, but without the 30-second window.
            js_call.closeInterstitial();
            _removeInterstitial();
            ad_banner._showBanner();
        }

        @Override
        public void onAdLeave() {
            Log.d(GameConfig.TAG, "intersititial onAdLeave");
            js_call.closeInterstitial();
            _removeInterstitial();
            ad_banner._showBanner();
        }
    };

    public static String getCurID() {
        return _curID;
    }

    public static void setCurID(String newID) {
        _curID = newID;
    }
}
