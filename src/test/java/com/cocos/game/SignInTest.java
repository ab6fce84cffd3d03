/*
 * Checks how the activity handles the answer from the account sign-in screen it starts with
 * request code 8888. A successful account reaches the game script, analytics and ads. A failed or
 * unparseable answer only asks the script for a relogin. An account parsed before start skips the
 * screen entirely. Each test starts the activity through GameTestBase.start, then answerSignIn
 * delivers the screen's result and returns only the scripts emitted afterwards, so scripts from
 * start-up never disturb the assertions.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AccountAuthResult;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignInTest extends GameTestBase {
    /**
     * Status code 0 with a full account; union-7 is the id the script calls and the analytics
     * login below expect.
     */
    static final String ACCOUNT = "{\"status\":{\"statusCode\":0},\"account\":{\"unionId\":\"union-7\","
            + "\"openId\":\"open-7\",\"displayName\":\"Ann\",\"authorizationCode\":\"code-7\"}}";

    /** Sends the sign-in screen's answer to the activity that started it; returns the scripts told since. */
    static List<String> answerSignIn(AppActivity activity, String json) {
        // Robolectric returns null when no screen was started for a result, so reading requestCode
        // then fails with a NullPointerException instead of passing silently.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, screen.requestCode);
        // Remembering the count lets the returned sublist hold only scripts caused by this answer.
        int before = scripts().size();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountAuthManager.SIGN_IN_RESULT, json));
        // Runs the work the result posted to the main looper, so its scripts exist before the
        // sublist is taken.
        idle();
        return scripts().subList(before, scripts().size());
    }

    @Test
    public void signInScreenAnswerWithAccountLogsThePlayerIn() {
        AppActivity activity = start(true);
        List<String> told = answerSignIn(activity, ACCOUNT);

        assertTrue(told.get(0).startsWith("window.java_lister.postThrownin('union-7',"));
        assertEquals("window.java_lister.loginSuccess('union-7','null')", told.get(1));
        assertTrue(sdk_huawei.getInstance().isLoginSuccess);
        assertTrue(messages("TDAnalytics").contains("login union-7"));
        assertTrue(messages("HwAds").contains("ads initialised"));
    }

    @Test
    public void signInScreenAnswerWithFailureAsksForRelogin() {
        AppActivity activity = start(true);
        // A non-zero status produces loginFail followed by setReloginTouch; any extra script would
        // break the exact list comparison.
        List<String> told = answerSignIn(activity, "{\"status\":{\"statusCode\":2001}}");
        assertEquals(List.of("window.java_lister.loginFail()", "window.java_lister.setReloginTouch()"), told);
    }

    @Test
    public void signInScreenAnswerThatIsNoJsonOnlyAsksForRelogin() {
        AppActivity activity = start(true);
        // Unparseable JSON skips loginFail and yields the relogin request alone.
        assertEquals(List.of("window.java_lister.setReloginTouch()"), answerSignIn(activity, "not json"));
    }

    @Test
    public void accountSignedInBeforeSignsInSilently() throws Exception {
        // With this account parsed before start, the test expects no sign-in screen and a
        // loginSuccess script.
        new AccountAuthResult().fromJson(ACCOUNT);
        AppActivity activity = start(true);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(scripts().contains("window.java_lister.loginSuccess('union-7','null')"));
    }

    @Test
    public void secondSilentFailureAsksForReloginInsteadOfTheScreen() {
        AppActivity activity = start(true);
        // Consumes the screen left by the first failure, so the null check below concerns only the
        // second login.
        shadowOf(activity).getNextStartedActivityForResult();
        sdk_huawei.getInstance().login();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The second failure ends with a relogin request as the newest script instead of another
        // screen.
        assertEquals("window.java_lister.setReloginTouch()", scripts().get(scripts().size() - 1));
    }
}
