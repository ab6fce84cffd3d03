package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cocos.game.GameTestBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts the older shell as the device does. Its state lives in AppActivity's statics, which
 * outlive a test under Robolectric, so each test begins with them as a new process has them, and
 * ends once the timers it scheduled (each at most 2 s of real time) have run.
 */
public abstract class ShellTestBase extends GameTestBase {
    /**
     * Recorded once per JVM and kept across tests, so later tests restore from it instead of
     * recording a previous test's leftovers.
     */
    private static Map<Field, Object> initialStatics;

    @Before
    public void newProcess() throws Exception {
        if (initialStatics == null) {
            initialStatics = new HashMap<>();
            for (Field field : AppActivity.class.getDeclaredFields()) {
                // Static final fields are skipped, since Field.set throws on them even after
                // setAccessible.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    initialStatics.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> initial : initialStatics.entrySet()) {
            initial.getKey().set(null, initial.getValue());
            // The snapshot holds the very List the shell filled, so restoring the reference alone
            // would keep old items; clearing empties it in place.
            if (initial.getValue() instanceof List) {
                ((List<?>) initial.getValue()).clear();
            }
        }
    }

    @After
    public void letTheTimersRun() throws Exception {
        // Covers the longest 2 s timer with a margin; idle() then runs what the timers posted
        // before the next test resets the statics.
        Thread.sleep(2300);
        idle();
    }

    /** Starts the shell; with accepted, the user accepted the protocol on an earlier run. */
    static AppActivity start(boolean accepted) {
        if (accepted) {
            acceptProtocol();
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The protocol as accepted on an earlier run. */
    static void acceptProtocol() {
        // commit() writes synchronously, so the value is stored before the activity is built and
        // reads the same file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("atw", Context.MODE_PRIVATE).edit()
                .putString("acceptedProtocol", "true").commit();
    }

    /** Lets the shell's timers (threads of their own) and the looper run until done, for at most 30 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The timer threads run in real time, so the loop sleeps a little between looper runs.
            Thread.sleep(20);
            idle();
        }
    }

    static void waitForThePid() throws InterruptedException {
        waitUntil(() -> !AppActivity.getGamePid().isEmpty());
    }

    /** Waits for the sign-in screen that the shell opens 2 s after it starts its SDKs. */
    static void waitForSignIn(Activity activity) throws InterruptedException {
        // peek leaves the screen queued; startedForResult then takes it off and checks code 1002,
        // so the test's next startedForResult sees a later screen.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        startedForResult(activity, 1002);
    }

    /** What the scripts were told, in order. */
    static List<String> scripts() {
        return messages("Cocos2dxJavascriptJavaBridge");
    }

    static String lastScript() {
        List<String> told = scripts();
        // With nothing told yet this is get(-1), which throws.
        return told.get(told.size() - 1);
    }

    /** The events and profile changes analytics recorded, in order. */
    static List<String> analytics() {
        return messages("TDAnalytics");
    }

    static List<String> tracked(String prefix) {
        List<String> found = new ArrayList<>();
        for (String message : analytics()) {
            if (message.startsWith(prefix)) {
                found.add(message);
            }
        }
        return found;
    }

    /** The screen the activity started for a result, checked for its request code. */
    static Intent startedForResult(Activity activity, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }
}
