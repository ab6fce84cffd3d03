/*
 * Checks the older shell's device and store helpers: platform id, version, channel, language and
 * country. It also covers the view intents for the store page, a given link, the user agreement
 * and the privacy policy, plus the exit dialog and toast messages. The last test checks that a
 * resume shows an ad only after a long enough absence. It drives the lifecycle through its own
 * ActivityController and moves mPauseTimer back instead of waiting.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.splash.SplashView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceStoreTest extends ShellTestBase {

    @Test
    public void deviceAndAppFacts() {
        start(false);
        String id = AppActivity.GetPlatformUniqueID();
        // The id is a fixed prefix, 32 lowercase hex digits and trailing digits, and must be
        // identical on a second call.
        assertTrue(id.matches("huawei[0-9a-f]{32}[0-9]+"));
        assertEquals(id, AppActivity.GetPlatformUniqueID());
        assertEquals("huawei_1.0", AppActivity.GetPlatformVersion());
        assertEquals(1, AppActivity.GetPlatformVersionNo());
        assertEquals("huawei", AppActivity.GetAndroidChannel());
        assertEquals(Locale.getDefault().getLanguage(), AppActivity.GetCurrentPlatformLanguage());
        assertEquals(Locale.getDefault().getCountry(), AppActivity.GetCurrentPlatformCountry());
    }

    @Test
    public void storePagesAndLinksOpenViewIntents() {
        AppActivity activity = start(false);
        AppActivity.GoogleLike();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        // Setting the package limits which app may resolve the store intent.
        assertEquals("com.huawei.appmarket", market.getPackage());

        AppActivity.GoogleOpenUrl("https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
        AppActivity.UserAgreement();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/legal/conditioncn.html"));
        AppActivity.PrivacyPolicy();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/legal/privacycn.html"));
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndMessagesToast() {
        AppActivity activity = start(false);
        AppActivity.GoogleExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getTitle().toString());
        // The negative button dismisses the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // PostMsg shows its text as a toast once the main looper runs.
        AppActivity.PostMsg("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseWritesTheExitTimeAndResumeShowsAnAdOnlyAfterFifteenSeconds() {
        acceptProtocol();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Before any pause, the stored exit time reads as the string 0.
        assertEquals("0", AppActivity.getLastExitTimer());
        AppActivity.showBanner();
        idle();

        controller.pause();
        // Pausing stores mPauseTimer as the last exit time.
        assertEquals(Long.toString(AppActivity.mPauseTimer), AppActivity.getLastExitTimer());
        controller.resume();
        idle();
        // Resuming right after pausing is too soon, so no splash is created.
        assertNull(AppActivity.mSplashAdView);

        controller.pause();
        // Moving the pause time back by 16 makes the gap exceed the fifteen seconds, so the resume
        // shows a splash with situation resume.
        AppActivity.mPauseTimer -= 16;
        controller.resume();
        idle();
        assertNotNull(AppActivity.mSplashAdView);
        assertTrue(AppActivity.mSplashAdView.isShown());
        assertEquals("resume", AppActivity.splashSituation);

        // native first: an unfilled native ad on resume falls back to a splash
        AppActivity.setMaxLevel(1);
        NativeAdLoader.noFill = true;
        SplashView before = AppActivity.mSplashAdView;
        // Advances the clock before the next pause, so the resume that follows creates a
        // SplashView distinct from the one kept in before.
        idleFor(3);
        controller.pause();
        AppActivity.mPauseTimer -= 16;
        controller.resume();
        idle();
        assertNotSame(before, AppActivity.mSplashAdView);
        // sNativeSituation still records resume even though the native ad was not filled.
        assertEquals("resume", AppActivity.sNativeSituation);
    }
}
