/*
 * Initializes the HMS Ads SDK and forwards each ad request to the static helpers ad_splash,
 * ad_banner, ad_video and ad_interstitial, reached through a lazily created singleton. initAd must
 * run before the other methods, because it creates the ad modules, including the banner container.
 */
package com.cocos.game;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;

public class ad_huawei {

    private static ad_huawei _instance = null;

    /**
     * Creates the instance on first call without any locking.
     */
    public static ad_huawei getInstance() {
        if (_instance == null) {
            _instance = new ad_huawei();
        }

        return _instance;
    }

    public void initAd() {
        // The SDK is initialized before request options are set and before ad_banner.init creates
        // and loads a BannerView.
        HwAds.init(AppActivity._appActivity);
        RequestOptions requestOptions = HwAds.getRequestOptions();
        requestOptions.toBuilder().setConsent("tcfString").build();
        // Requests only non-personalized ads, built from the options current at this point.
        HwAds.setRequestOptions(requestOptions.toBuilder().setNonPersonalizedAd(1).build());

        ad_splash.init();
        ad_banner.init();
        ad_video.init();
        ad_interstitial.init();
    }

    public void hideBanner() {
        ad_banner._hideBanner();
    }

    public void isBannerRemove(String ad_value) {
        ad_banner._isBannerRemove(ad_value);
    }

    public void loadBanner() {
        ad_banner._loadBanner();
    }

    public void preloadRewardVideo() {
        ad_video._preloadRewardVideo();
    }

    /**
     * Makes the same call as preloadRewardVideo.
     */
    public void loadRewardVideo() {
        ad_video._preloadRewardVideo();
    }

    public void showBanner() {
        ad_banner._showBanner();
    }

    public void showInterstitial() {
        ad_interstitial._showInterstitial();
    }

    public void preloadInterstitial() {
        ad_interstitial._loadInterstitial();
    }

    public void showRewardVideo(String situation) {
        ad_video._showRewardVideo();
    }

    public void loadSplashAd() {
        ad_splash._loadSplash();
    }

    public void showSplashAd() {
        ad_splash._showSplash();
    }
}
