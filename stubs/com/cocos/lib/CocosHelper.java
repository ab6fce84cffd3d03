package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos engine's helper. The script engine is the host; here its game thread is
 * the main looper, so the task runs there after the caller returns.
 */
public class CocosHelper {

    /**
     * Runs on the main looper, not on the engine's own game thread.
     */
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
