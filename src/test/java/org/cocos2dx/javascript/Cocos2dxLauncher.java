/*
 * Lets GameLauncher run the older shell's AppActivity under the Robolectric runner; the method
 * passes unless launch throws.
 */
package org.cocos2dx.javascript;

import com.cocos.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the older shell as GameLauncher starts the game: run it with
 * mvn -B test -Dtest=Cocos2dxLauncher. It asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxLauncher {

    @Test
    public void launch() throws Exception {
        GameLauncher.launch(AppActivity.class);
    }
}
