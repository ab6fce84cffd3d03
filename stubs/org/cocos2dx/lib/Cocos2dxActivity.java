package org.cocos2dx.lib;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;

/**
 * Stand-in for the cocos2d-x engine's activity. The engine and its renderer are the host program
 * and are not rebuilt: the same plain activity as the Cocos stand-in, whose GL thread is the main
 * looper.
 */
public class Cocos2dxActivity extends CocosActivity {

    /**
     * Empty; cocos2d-x itself shows or hides navigation buttons.
     */
    public void setEnableVirtualButton(boolean enable) {
    }

    public void runOnGLThread(Runnable runnable) {
        CocosHelper.runOnGameThread(runnable);
    }
}
