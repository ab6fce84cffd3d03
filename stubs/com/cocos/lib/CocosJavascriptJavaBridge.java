package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge. The script engine is the host and is not rebuilt:
 * each script the game would run is written to the log under this class's name, which is how a run
 * shows what the game was told.
 */
public class CocosJavascriptJavaBridge {

    /**
     * Only logs the script; the real bridge evaluates it.
     */
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
