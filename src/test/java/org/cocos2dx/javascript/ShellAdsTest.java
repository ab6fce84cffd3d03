/*
 * Checks the older shell's ads after a start with ads: the opening splash, native ads shown for
 * game event ids, rewarded video results, and the banner. Each outcome is read from the
 * AdJavaCall.setRewardAdStatus script the shell tells, from AppActivity's static ad fields, or
 * from the analytics log once the player id arrives.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dreamgame.fruitbubble.huawei.R;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.splash.SplashView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ShellAdsTest extends ShellTestBase {
    AppActivity activity;

    @Before
    public void startWithAds() {
        activity = start(true);
    }

    @Test
    public void openingShowsTheSplashUntilDismissedAndReportsIt() throws Exception {
        // Event 1 is the opening; the splash is shown at once and hidden after
        // SplashView.DISPLAY_MILLIS.
        AppActivity.onAdEvent(1);
        idle();
        assertTrue(AppActivity.mSplashAdView.isShown());
        // Converts the display time to whole seconds for idleFor, dropping any remainder below a
        // second.
        idleFor((int) (SplashView.DISPLAY_MILLIS / 1000));
        assertFalse(AppActivity.mSplashAdView.isShown());

        waitForThePid();
        assertTrue(analytics().stream().anyMatch(event -> event.startsWith("track ad_show {")
                && event.endsWith("\"ad_type\":\"splash\",\"ad_situation\":\"open\",\"max_level\":\"0\"}")));
    }

    @Test
    public void gameEventsShowTheNativeAdWithTheirSituations() throws Exception {
        // situations and ids pair up by index; null means the situation for that id is not
        // checked.
        String[] situations = {"open", null, "Level_pause", "Level_Finished", "Level_Finished"};
        int[] ids = {1, 15, 2, 19, 20};
        // Saves a max level of 5, which the analytics check below expects as max_level.
        AppActivity.saveLocalData(false, true, 5);
        for (int i = 0; i < ids.length; i++) {
            AppActivity.onAdEvent(ids[i]);
            idle();
            View close = activity.findViewById(R.id.btn_close);
            assertNotNull(close);
            if (situations[i] != null) {
                assertEquals(situations[i], AppActivity.sNativeSituation);
            }
            if (ids[i] == 15) {
                // Event 15 tells the script status 1,1 when its native ad shows.
                assertEquals("AdJavaCall.setRewardAdStatus('1','1')", lastScript());
            }
            close.performClick();
            idle();
            assertFalse(AppActivity.hasNativeAd());
            // Every close removes the native ad and tells status 1,3.
            assertEquals("AdJavaCall.setRewardAdStatus('1','3')", lastScript());
        }
        waitForThePid();
        assertTrue(analytics().stream().anyMatch(event -> event.startsWith("track ad_show_successed {")
                && event.endsWith("\"ad_type\":\"nativeAd\",\"ad_situation\":\"Level_pause\",\"max_level\":\"5\"}")));

        AppActivity.onAdEvent(2);
        idle();
        int told = scripts().size();
        // mNativeAd is reached by reflection so its dislike can be triggered directly.
        Field cached = AppActivity.class.getDeclaredField("mNativeAd");
        cached.setAccessible(true);
        ((NativeAd) cached.get(null)).dislike();
        idle();
        assertFalse(AppActivity.hasNativeAd());
        // A dislike removes the ad and tells exactly one script, status 1,3.
        assertEquals(List.of("AdJavaCall.setRewardAdStatus('1','3')"), scripts().subList(told, scripts().size()));

        // After reinitialising with creativeType 1, event 2 shows no native ad.
        NativeAdLoader.creativeType = 1;
        activity.initWithAds(true);
        idle();
        AppActivity.onAdEvent(2);
        idle();
        assertFalse(AppActivity.hasNativeAd());
    }

    @Test
    public void rewardVideoTellsWatchedOrFailed() {
        assertEquals(1, AppActivity.getAdState(2));
        AppActivity.PlayVideoAD("revive");
        // Playing drops getAdState(2) to 0 at once, before idle runs the show.
        assertEquals(0, AppActivity.getAdState(2));
        idle();
        assertEquals("AdJavaCall.setRewardAdStatus('1','2')", lastScript());
        assertEquals("revive", AppActivity.sVideoSituation);

        RewardAd.viewerClosesEarly = true;
        AppActivity.PlayVideoAD("revive");
        idle();
        // A viewer closing early and a failed show both tell status 2,2, and afterwards the state
        // is back to 1.
        assertEquals("AdJavaCall.setRewardAdStatus('2','2')", lastScript());

        RewardAd.showFails = true;
        AppActivity.PlayVideoAD("revive");
        idle();
        assertEquals("AdJavaCall.setRewardAdStatus('2','2')", lastScript());
        assertEquals(1, AppActivity.getAdState(2));
    }

    @Test
    public void bannerShowsAndIsRemoved() {
        AppActivity.showBanner();
        idle();
        BannerView banner = AppActivity.mBannerView;
        assertTrue(banner.isShown());
        AppActivity.hideBanner();
        // hideBanner clears mBannerView at once and hides the view it held.
        assertNull(AppActivity.mBannerView);
        assertFalse(banner.isShown());

        AppActivity.showBanner();
        idle();
        assertTrue(AppActivity.mBannerView.isShown());
        // removeAds clears the banner as well.
        AppActivity.removeAds();
        assertNull(AppActivity.mBannerView);
    }
}
