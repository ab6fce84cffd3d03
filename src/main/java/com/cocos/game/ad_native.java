/*
 * Two static native-ad entry points with empty bodies; calls do nothing.
 */
package com.cocos.game;

public class ad_native {
    public static void _loadNativeAd() {
    }

    public static void _showNativeAd() {
    }
}
