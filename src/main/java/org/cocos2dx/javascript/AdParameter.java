/*
 * Aliases the banner, native and video slots of GameConfig, so both classes always hold the same
 * ids. Also names the ad lifecycle events, from load start to click, as string constants for
 * analytics.
 */
package org.cocos2dx.javascript;

import com.cocos.game.GameConfig;

/**
 * Ad slots (the same as GameConfig's) and the names of the ad events sent to analytics.
 */
public class AdParameter {
    public static final String Banner_Id = GameConfig.Banner_ID;
    public static final String Native_Id = GameConfig.Native_ID;
    public static final String Vedio_Id = GameConfig.Video_ID;

    public static final String Event_ad_load_start = "ad_load_start";
    public static final String Event_ad_load_successed = "ad_load_successed";
    public static final String Event_ad_load_failed = "ad_load_failed";
    public static final String Event_ad_show = "ad_show";
    public static final String Event_ad_show_successed = "ad_show_successed";
    public static final String Event_ad_click = "ad_click";
}
