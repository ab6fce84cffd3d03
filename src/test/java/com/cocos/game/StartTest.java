/*
 * Checks AppActivity's start around runtime permissions requested with code 1000. Whether the
 * permissions are granted, refused or already held, the script is told PrivacySuccess and the game
 * service is initialised, and a granted start then opens the sign-in screen with code 8888. The
 * last test covers the permission tips: a toast, the app's details page in system settings, and a
 * PrivacyFail script.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTestBase {

    @Test
    public void grantedPermissionsStartTheGameServiceAndSignIn() {
        AppActivity activity = start(false);
        // start(false) leaves the permissions ungranted, so the activity must request exactly the
        // PERMISSIONS array.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting in the shadow application before delivering the result makes the activity's own
        // permission check agree with the zero-filled grant array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[PERMISSIONS.length]);
        idle();

        assertTrue(scripts().contains("window.java_lister.PrivacySuccess()"));
        assertTrue(SpUtils.getInstance().getBoolean(SpUtils.PRIVACY_PASS, false));
        assertTrue(sdk_huawei.getInstance().isInit);
        assertTrue(messages("BuoyClient").contains("float window shown"));
        // Only checks that the update client logged something, not what it logged.
        assertFalse(messages("AppUpdateClient").isEmpty());
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(8888, signIn.requestCode);
    }

    @Test
    public void refusedPermissionsStillLetTheGameIn() {
        AppActivity activity = start(false);
        // Unlike the test above, nothing is granted in the shadow application before this result
        // arrives, and the game must still start.
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[PERMISSIONS.length]);
        idle();
        assertTrue(scripts().contains("window.java_lister.PrivacySuccess()"));
        assertTrue(sdk_huawei.getInstance().isInit);
    }

    @Test
    public void permissionsGrantedBeforeStartSkipTheRequest() {
        AppActivity activity = start(true);
        // start(true) grants the permissions beforehand, so no request is made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(scripts().contains("window.java_lister.PrivacySuccess()"));
        assertTrue(scripts().contains("window.java_lister.appOnResume()"));
    }

    @Test
    public void needPermissionTipsOpenTheAppSettings() {
        AppActivity activity = start(true);
        permissions_huawei.Instance().showNeedPermissionTips();
        idle();
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI built from its package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(scripts().contains("window.java_lister.PrivacyFail()"));
    }
}
