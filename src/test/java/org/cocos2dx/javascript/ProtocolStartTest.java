/*
 * Checks what the older shell starts once the user accepts the protocol: the game service and
 * float window, the RqGame and analytics libraries, a getAdState(2) of 1, and the ad-load events
 * held in AppActivity.adList until the player id arrives. Billing environment setup runs whether
 * or not the protocol was accepted, and everything else waits. Acceptance is stored as the string
 * true under acceptedProtocol in the atw preferences, either by setProtocolStatus or by
 * saveLocalData. Accepting twice starts the services only once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ProtocolStartTest extends ShellTestBase {

    @Test
    public void acceptedProtocolStartsEverythingAndSendsQueuedEventsOnceThePidArrives() throws Exception {
        AppActivity activity = start(false);
        AppActivity.setProtocolStatus();
        idle();
        assertTrue(messages("JosAppsClient").contains("game service initialised"));
        assertTrue(messages("BuoyClient").contains("float window shown"));
        // Exactly one RqGame init entry is logged.
        assertEquals(List.of("init huawei sghuawei 1"), messages("RqGame"));
        assertEquals("init fruitbubble-huawei", analytics().get(0));
        assertEquals(1, AppActivity.getAdState(2));
        assertEquals(List.of("billing environment ready"), messages("IapClient"));
        assertTrue(tracked("track").isEmpty());
        // Copied because adList is emptied once its events are sent.
        List<String> queued = List.copyOf(AppActivity.adList);
        assertFalse(queued.isEmpty());

        waitForThePid();
        String pid = AppActivity.getGamePid();
        assertFalse(pid.isEmpty());
        assertTrue(analytics().contains("login " + pid));
        List<String> sent = tracked("track ad_load_");
        // Every queued ad-load event is sent, each stamped with the version and the pid.
        assertEquals(queued.size(), sent.size());
        assertTrue(sent.get(0).startsWith("track ad_load_start {\"version\":\"huawei_1.0\",\"pid\":\"" + pid + "\""));
        assertTrue(AppActivity.adList.isEmpty());

        // Waits for sign-in, then polls until a successful owned-purchases read is logged.
        waitForSignIn(activity);
        waitUntil(() -> messages("AppActivity").contains("obtainOwnedPurchases, success"));
        assertTrue(messages("AppActivity").contains("obtainProductInfo, success"));
        assertTrue(messages("AppActivity").contains("obtainOwnedPurchases, success"));
    }

    @Test
    public void withoutTheProtocolNothingStartsUntilItIsAccepted() throws Exception {
        AppActivity activity = start(false);
        assertTrue(messages("JosAppsClient").isEmpty());
        // TAEvent stays null until acceptance.
        assertNull(AppActivity.TAEvent);
        assertEquals(0, AppActivity.getAdState(2));
        assertEquals(List.of("billing environment ready"), messages("IapClient"));

        AppActivity.setProtocolStatus();
        idle();
        assertEquals("true", activity.getSharedPreferences("atw", Context.MODE_PRIVATE).getString("acceptedProtocol", null));
        assertEquals(List.of("game service initialised"), messages("JosAppsClient"));
        assertEquals(1, AppActivity.getAdState(2));
    }

    @Test
    public void launchWithoutPermissionsAsksForThemAndStartsAdsOnlyWhenGranted() throws Exception {
        acceptProtocol();
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        idle();
        assertEquals(0, AppActivity.getAdState(2));
        // The request is made after setup returns, so the test polls for it.
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PermissionUtil.PERMISSIONS, request.requestedPermissions);
        assertEquals(AppActivity.REQ_PERMISSION_CODE, request.requestCode);

        // Denied results of -1 leave getAdState(2) at 0; it becomes 1 only after the permissions
        // are granted and the results are 0.
        activity.onRequestPermissionsResult(0, PermissionUtil.PERMISSIONS, new int[] {-1, -1});
        idle();
        assertEquals(0, AppActivity.getAdState(2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        activity.onRequestPermissionsResult(0, PermissionUtil.PERMISSIONS, new int[] {0, 0});
        idle();
        assertEquals(1, AppActivity.getAdState(2));
    }

    @Test
    public void saveLocalDataAcceptsOnceAndPrefersNativeFromLevelOne() throws Exception {
        AppActivity activity = start(false);
        // Called twice on purpose: the JosAppsClient and RqGame logs must still hold a single
        // entry each.
        AppActivity.saveLocalData(false, true, 3);
        AppActivity.saveLocalData(false, true, 3);
        idle();
        assertEquals("true", activity.getSharedPreferences("atw", Context.MODE_PRIVATE).getString("acceptedProtocol", null));
        assertEquals(List.of("game service initialised"), messages("JosAppsClient"));
        assertEquals(List.of("init huawei sghuawei 1"), messages("RqGame"));

        // Having saved a level of 3, the opening event shows a native ad and no splash.
        AppActivity.onAdEvent(1);
        idle();
        assertTrue(AppActivity.hasNativeAd());
        assertNull(AppActivity.mSplashAdView);
    }
}
