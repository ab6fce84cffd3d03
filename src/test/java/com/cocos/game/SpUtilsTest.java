/*
 * Checks that SpUtils stores values in the private bubble_fruit preferences file. Strings and ints
 * written through it are read straight from the file. An empty string falls back to the given
 * default, and a missing int reads 0. A boolean put from another thread becomes visible only after
 * the main looper runs.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

public class SpUtilsTest extends GameTestBase {

    @Test
    public void valuesLiveInThePreferencesFile() throws Exception {
        AppActivity activity = start(true);
        SpUtils.getInstance().setStringValue("name", "ann");
        SpUtils.getInstance().setIntValue("level", 12);
        SharedPreferences file = activity.getSharedPreferences("bubble_fruit", Context.MODE_PRIVATE);
        assertEquals("ann", file.getString("name", null));
        assertEquals(12, file.getInt("level", 0));

        SpUtils.getInstance().setStringValue("name", "");
        assertEquals("guest", SpUtils.getInstance().getStringValue("name", "guest"));
        assertEquals(0, SpUtils.getInstance().getIntValue("missing"));

        // The worker thread has finished after join, yet the value still reads false; it appears
        // only after idle, so putBoolean's write runs on the main looper.
        Thread game = new Thread(() -> SpUtils.getInstance().putBoolean("music", true));
        game.start();
        game.join();
        assertFalse(SpUtils.getInstance().getBoolean("music", false));
        idle();
        assertTrue(file.getBoolean("music", false));
    }
}
