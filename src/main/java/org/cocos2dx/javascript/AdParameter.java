package org.cocos2dx.javascript;

/**
 * Ad slots (the ad service's test slots) and the names of the ad events sent to analytics.
 */
public class AdParameter {
    public static final String Banner_Id = "testw6vs28auh3";
    public static final String Native_Id = "testy63txaom86";
    public static final String Vedio_Id = "testx9dtjwj8hp";

    public static final String Event_ad_load_start = "ad_load_start";
    public static final String Event_ad_load_successed = "ad_load_successed";
    public static final String Event_ad_load_failed = "ad_load_failed";
    public static final String Event_ad_show = "ad_show";
    public static final String Event_ad_show_successed = "ad_show_successed";
    public static final String Event_ad_click = "ad_click";
}
