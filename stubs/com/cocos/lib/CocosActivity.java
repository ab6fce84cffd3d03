package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos engine's activity. The engine and its renderer are the host program and
 * are not rebuilt: this is a plain activity whose content is an empty game surface, so that the
 * project's own start code runs around it.
 */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real engine creates its render surface here; this one draws nothing.
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(40, 90, 150));
        setContentView(surface);
    }
}
