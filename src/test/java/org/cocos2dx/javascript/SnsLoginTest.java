/*
 * Checks account sign-in through AppActivity's static calls. Each test starts the shell, takes the
 * sign-in screen the shell opens by itself, and answers SNSLogin's screen with a result holding
 * the sign-in JSON. It then reads the login status: 1 when signed in, 2 when sign-in failed, 0
 * when sign-in never started.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SnsLoginTest extends ShellTestBase {

    static void answer(AppActivity activity, Intent screen, String json) {
        // Robolectric matches the intent to the request code it was started with and calls the
        // activity's onActivityResult; idle() then runs what the shell posted.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
                new Intent().putExtra(AccountAuthManager.SIGN_IN_RESULT, json));
        idle();
    }

    @Test
    public void signInAnswerWithAccountSignsTheGameIn() throws Exception {
        AppActivity activity = start(true);
        waitForSignIn(activity);
        AppActivity.SNSLogin();
        Intent screen = startedForResult(activity, 1002);
        // Status code 0 with an account is taken as success.
        answer(activity, screen, "{\"status\":{\"statusCode\":0},\"account\":{\"openId\":\"open-3\",\"unionId\":\"u-3\"}}");
        assertEquals(1, AppActivity.GetSNSLoginStatus());
        assertTrue(AppActivity.IsSNSLogin());
        assertEquals("open-3", AppActivity.GetSNSOpenID());
        assertEquals("huawei", AppActivity.GetSNSOpenType());

        AppActivity.SNSLogin();
        // Once signed in, a second SNSLogin opens no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void failedSignInShowsTheRetryDialog() throws Exception {
        AppActivity activity = start(true);
        waitForSignIn(activity);
        AppActivity.SNSLogin();
        // A non-zero status code leaves status 2 and opens the retry dialog.
        answer(activity, startedForResult(activity, 1002), "{\"status\":{\"statusCode\":2001}}");
        assertEquals(2, AppActivity.GetSNSLoginStatus());
        assertFalse(AppActivity.IsSNSLogin());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("重新登录", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button, labelled to sign in again, opens a new sign-in screen with code
        // 1002.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        startedForResult(activity, 1002);
    }

    @Test
    public void noSignInBeforeTheGameServiceIsInitialised() {
        // Without the accepted protocol the game service is never initialised, so SNSLogin opens
        // nothing and the status stays 0.
        AppActivity activity = start(false);
        AppActivity.SNSLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, AppActivity.GetSNSLoginStatus());
    }
}
