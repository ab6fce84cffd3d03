/*
 * Manual launcher on the same Robolectric setup as the tests. launch grants exactly the
 * permissions read from the manifest's package info, builds and sets up the activity, then steps
 * the main looper one second at a time.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, doing the device's part and no more: the user grants the
 * manifest's permissions, the activity starts, its looper and timers run five seconds, and the
 * app's log goes to stdout. It asserts nothing and is not a test: run it with
 * mvn -B test -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        launch(AppActivity.class);
    }

    public static void launch(Class<? extends Activity> activity) throws Exception {
        // Sends all Robolectric log output to stdout so the run can be watched.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.buildActivity(activity).setup();
        // Each step sleeps one real second and then advances the paused looper's clock by one
        // second. Background threads and posted timers therefore both get about five seconds.
        for (int second = 0; second < 5; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
