package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's script bridge. The script engine is the host and is not
 * rebuilt: each script the game would run is written to the log under this class's name.
 */
public class Cocos2dxJavascriptJavaBridge {

    /**
     * Only logs; cocos2d-x would run the script.
     */
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
