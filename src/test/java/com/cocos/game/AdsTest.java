/*
 * Drives the ad flows through AppActivity, using the ad SDK classes' static switches (noFill,
 * showFails, viewerClosesEarly, creativeType) to choose each outcome. It then checks what reached
 * the scripts and the screen. Each test starts the game with permissions granted, calls initAd and
 * drains the main looper, so the banner and splash are already loaded. Timed rules, such as the 30
 * second banner retry, the interstitial cooldown and the splash's three seconds, are stepped with
 * idleFor instead of real waits.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dreamgame.fruitbubble.huawei.R;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.splash.SplashView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends GameTestBase {
    AppActivity activity;

    @Before
    public void startAds() {
        activity = start(true);
        ad_huawei.getInstance().initAd();
        idle();
    }

    /**
     * The banner sits inside a layout, so visibility and gravity are checked on that parent and
     * not on the BannerView.
     */
    static View bannerLayout() {
        return (View) ad_banner._huaweiBannerAd.getParent();
    }

    static String lastScript() {
        List<String> told = scripts();
        return told.get(told.size() - 1);
    }

    @Test
    public void loadedBannerShowsAtTheBottomAndHides() {
        assertEquals(View.VISIBLE, bannerLayout().getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerLayout().getLayoutParams()).gravity);
        ad_huawei.getInstance().hideBanner();
        assertEquals(View.INVISIBLE, bannerLayout().getVisibility());
        ad_huawei.getInstance().showBanner();
        assertEquals(View.VISIBLE, bannerLayout().getVisibility());

        // Only the exact lowercase "true" sets _isBannerRemove, and "True" clears it;
        // _isSetBannerRemove is true after either call.
        ad_huawei.getInstance().isBannerRemove("true");
        assertTrue(ad_banner._isBannerRemove);
        ad_huawei.getInstance().isBannerRemove("True");
        assertFalse(ad_banner._isBannerRemove);
        assertTrue(ad_banner._isSetBannerRemove);
    }

    @Test
    public void failedBannerLoadIsRetriedAfterThirtySeconds() {
        BannerView failed = ad_banner._huaweiBannerAd;
        // With no fill the reload fails, which sets _isRunTime while a retry is pending; fill is
        // restored before the 30 seconds elapse.
        BannerView.noFill = true;
        ad_banner.initBannerAd();
        idle();
        assertTrue(ad_banner._isRunTime);
        BannerView.noFill = false;
        BannerView retried = ad_banner._huaweiBannerAd;
        // At 29 seconds the retry has not fired. The 30th second replaces the banner, clears
        // _isRunTime and detaches both earlier views.
        idleFor(29);
        assertEquals(retried, ad_banner._huaweiBannerAd);
        idleFor(1);
        assertNotSame(retried, ad_banner._huaweiBannerAd);
        assertNotSame(failed, ad_banner._huaweiBannerAd);
        assertFalse(ad_banner._isRunTime);
        assertNull(failed.getParent());
        assertNull(retried.getParent());
    }

    @Test
    public void bannerRetryIsScheduledOnceAndSkippedWhileALoadIsOut() {
        ViewGroup layout = (ViewGroup) bannerLayout();
        int children = layout.getChildCount();
        BannerView shown = ad_banner._huaweiBannerAd;
        // Two calls in a row must schedule a single reload: after 30 seconds the banner is new and
        // the layout holds as many children as before.
        ad_banner._isLoad = false;
        ad_banner._closeAndShowBanner();
        ad_banner._closeAndShowBanner();
        idleFor(30);
        assertNotSame(shown, ad_banner._huaweiBannerAd);
        assertEquals(children, layout.getChildCount());

        shown = ad_banner._huaweiBannerAd;
        ad_banner._closeAndShowBanner();
        // Setting _isLoad after scheduling makes the pending reload skip, so the same banner stays
        // in place.
        ad_banner._isLoad = true;
        idleFor(30);
        assertSame(shown, ad_banner._huaweiBannerAd);
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void watchedRewardVideoTellsTheSituation() {
        // The situation set here comes back as the second argument of videoSuccess, after the
        // video slot id.
        Statistics.setVideoSituation("revive");
        ad_huawei.getInstance().showRewardVideo("revive");
        idle();
        assertEquals("window.java_lister.videoSuccess('" + GameConfig.Video_ID + "','revive')", lastScript());
    }

    @Test
    public void unwatchedRewardVideoFails() {
        // Each way to fail ends in videoFail: here the viewer closes before the reward, then the
        // show fails, then there is no fill.
        RewardAd.viewerClosesEarly = true;
        ad_huawei.getInstance().showRewardVideo("revive");
        idle();
        assertEquals("window.java_lister.videoFail()", lastScript());

        RewardAd.viewerClosesEarly = false;
        RewardAd.showFails = true;
        ad_huawei.getInstance().showRewardVideo("revive");
        idle();
        assertEquals("window.java_lister.videoFail()", lastScript());

        // The switches are not reset between steps, so this case has both showFails and noFill
        // set; only no fill asserts the load-failed toast.
        RewardAd.noFill = true;
        ad_huawei.getInstance().showRewardVideo("revive");
        idle();
        assertEquals("window.java_lister.videoFail()", lastScript());
        assertEquals("视频加载失败，请稍后再试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsTheNativeAdFirst() {
        // With a native fill of creative type 2 the interstitial uses the native template. Success
        // names the native slot, the close button is on screen and the banner is hidden meanwhile.
        Statistics.setInterstitialSituation("pause");
        ad_huawei.getInstance().showInterstitial();
        idle();
        assertEquals("window.java_lister.interstitialSuccess('" + GameConfig.Native_ID + "','pause')", lastScript());
        assertNotNull(activity.findViewById(R.id.btn_close));
        assertEquals(View.INVISIBLE, bannerLayout().getVisibility());
    }

    @Test
    public void nativeInterstitialCloseButtonClosesIt() {
        ad_huawei.getInstance().showInterstitial();
        idle();
        // The click goes through NativeViewFactory's listener and must report closeInterstitial,
        // remove the view and bring the banner back.
        activity.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals("window.java_lister.closeInterstitial()", lastScript());
        assertNull(activity.findViewById(R.id.btn_close));
        assertEquals(View.VISIBLE, bannerLayout().getVisibility());
    }

    @Test
    public void interstitialFallsBackToFullScreenAndCoolsDownAfterClose() {
        // In the first pass native has no fill; in the second it fills with creative type 1, which
        // has no template. Both fall back to the full-screen interstitial, send its three messages
        // in order and set isTimeLimit, which clears after 30 seconds.
        for (boolean noView : new boolean[] {false, true}) {
            NativeAdLoader.noFill = !noView;
            NativeAdLoader.creativeType = noView ? 1 : 2;
            ad_interstitial.isTimeLimit = false;
            Statistics.setInterstitialSituation("pause");
            int before = scripts().size();
            ad_huawei.getInstance().showInterstitial();
            idle();
            assertEquals(List.of("window.java_lister.interstitialSuccess('" + GameConfig.Interstitial_ID + "','pause')",
                    "window.java_lister.showInterstitial()", "window.java_lister.closeInterstitial()"),
                    scripts().subList(before, scripts().size()));
            assertNull(activity.findViewById(R.id.btn_close));
            assertEquals(View.VISIBLE, bannerLayout().getVisibility());
            assertTrue(ad_interstitial.isTimeLimit);
            idleFor(30);
            assertFalse(ad_interstitial.isTimeLimit);
        }
    }

    @Test
    public void interstitialWithoutAnyFillClosesAndShowsTheBanner() {
        // With neither source filling, the request still ends in closeInterstitial and a visible
        // banner. The type is back at 1 and isInLoad is cleared for the next request.
        NativeAdLoader.noFill = true;
        InterstitialAd.noFill = true;
        ad_huawei.getInstance().hideBanner();
        ad_huawei.getInstance().showInterstitial();
        idle();
        assertEquals("window.java_lister.closeInterstitial()", lastScript());
        assertEquals(View.VISIBLE, bannerLayout().getVisibility());
        assertEquals(1, ad_interstitial.interstitial_type);
        assertFalse(ad_interstitial.isInLoad);
    }

    @Test
    public void interstitialTypesCycleAndPendingRequestsAreIgnored() {
        // _changeInterstitialType returns true when moving from type 1 to 2 and false when moving
        // from 2 back to 1.
        ad_interstitial.interstitial_type = 1;
        assertTrue(ad_interstitial._changeInterstitialType());
        assertEquals(2, ad_interstitial.interstitial_type);
        assertFalse(ad_interstitial._changeInterstitialType());
        assertEquals(1, ad_interstitial.interstitial_type);

        // While isInLoad is set, showInterstitial sends nothing to the scripts.
        ad_interstitial.isInLoad = true;
        int before = scripts().size();
        ad_huawei.getInstance().showInterstitial();
        idle();
        assertEquals(before, scripts().size());
    }

    @Test
    public void splashIsOnScreenUntilDismissedOrFailed() {
        SplashView splash = ad_splash._huaweiSplashAd;
        // The splash is attached during start-up and has a real size after a layout pass; three
        // seconds later it is detached and the field cleared.
        assertTrue(splash.isAttachedToWindow());
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        assertTrue(splash.getWidth() > 0 && splash.getHeight() > 0);
        idleFor(3);
        assertFalse(splash.isAttachedToWindow());
        assertNull(ad_splash._huaweiSplashAd);

        ad_huawei.getInstance().showSplashAd();
        idle();
        assertTrue(ad_splash._huaweiSplashAd.isAttachedToWindow());
        idleFor(3);

        // The view is created synchronously, so the field is set right after the call and cleared
        // once the looper runs the no-fill failure.
        SplashView.noFill = true;
        ad_huawei.getInstance().showSplashAd();
        assertNotNull(ad_splash._huaweiSplashAd);
        idle();
        assertNull(ad_splash._huaweiSplashAd);
    }
}
