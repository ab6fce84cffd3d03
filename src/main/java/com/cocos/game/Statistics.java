/*
 * Holds the game's current ad and level context in static fields and forwards analytics calls to
 * the ThinkingData TDAnalytics SDK, which init sets up with AppActivity._appActivity as context.
 * The setters store the level, the max level and one situation string per ad type, which ad_event
 * later reads to build an ad_show_successed event. Each string-taking method parses a JSON string
 * and passes it to the matching SDK call. A parse error is printed and that call is dropped.
 */
package com.cocos.game;

import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics {

    /**
     * Static state shared by the setters and ad_event; the ints start at 0 and the situation
     * strings at null until set.
     */
    public static int _level_id;
    public static String _splashSituation;
    public static String _interstitialSituation;
    public static String _videoSituation;
    public static int _total_video_amount;
    public static int _max_level;

    /**
     * Maps splash, interstitial or video to one ad_show_successed event carrying the stored
     * situation, level_id and max_level; any other name is only logged. Every case reports
     * ad_reward as no_reward.
     */
    public static void ad_event(String ta_event) throws JSONException {
        Log.d(GameConfig.TAG, "add_event: "+ ta_event);
        if ("splash".equals(ta_event)) {
            JSONObject obj = new JSONObject();
            obj.put("ad_situation", getSplashSituation());
            obj.put("ad_type", "splash");
            obj.put("ad_reward", "no_reward");
            obj.put("level_id", getLevelId());
            obj.put("max_level", getMaxLevel());
            Log.d(GameConfig.TAG, "obj: " + obj);
            TDAnalytics.track("ad_show_successed", obj);
        } else if("interstitial".equals(ta_event)) {
            JSONObject obj = new JSONObject();

            obj.put("ad_situation", getInterstitialSituation());
            obj.put("ad_type", "interstitial");
            obj.put("ad_reward", "no_reward");
            obj.put("level_id", getLevelId());
            obj.put("max_level", getMaxLevel());
            Log.d(GameConfig.TAG, "obj: " + obj);
            TDAnalytics.track("ad_show_successed", obj);
        } else if("video".equals(ta_event)) {
            JSONObject obj = new JSONObject();
            obj.put("ad_situation", getVideoSituation());
            // The video case reports ad_type as rewarded_video, not video.
            obj.put("ad_type", "rewarded_video");
            obj.put("ad_reward", "no_reward");
            obj.put("level_id", getLevelId());
            obj.put("max_level", getMaxLevel());
            Log.d(GameConfig.TAG, "obj: " + obj);
            TDAnalytics.track("ad_show_successed", obj);

            // Adds 1 to the user's total_video_amount profile property for each shown video; the
            // static _total_video_amount field is not changed here.
            JSONObject obj1 = new JSONObject();
            obj1.put("total_video_amount", 1);
            TDAnalytics.userAdd(obj1);
        }
    }

    public static String getDeviceId() {
        return TDAnalytics.getDeviceId();
    }

    public static void init() {
        Log.d(GameConfig.TAG, "sta init");
        AppActivity activity = AppActivity._appActivity;
        Log.d(GameConfig.TAG, "sta TA_APP_ID " + GameConfig.TA_APP_ID);
        Log.d(GameConfig.TAG, "sta TA_SERVER_URL " + GameConfig.TA_SERVER_URL);
        TDAnalytics.init(activity, GameConfig.TA_APP_ID, GameConfig.TA_SERVER_URL);
        TDAnalytics.enableAutoTrack(35);

        String deviceId = TDAnalytics.getDeviceId();
        Log.d(GameConfig.TAG, "sta deviceId: " + deviceId);
    }

    public static void login(String accountId) {
        Log.d(GameConfig.TAG, "sta login: "+ accountId);
        TDAnalytics.login(accountId);
    }

    public static void setDynamicSuperProperties(String dynamicSuperPropertiesStr) {
        Log.d(GameConfig.TAG, "sta setDynamicSuperProperties");
        try {
            // Only parses the JSON; nothing is registered with the SDK.
            new JSONObject(dynamicSuperPropertiesStr);
            Log.d(GameConfig.TAG, "sta setDynamicSuperProperties: "+ dynamicSuperPropertiesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setInterstitialSituation(String value) {
        Log.d(GameConfig.TAG, "setInterstitialSituation: " + value);
        _interstitialSituation = value;
    }

    public static void setLevelId(int id) {
        Log.d(GameConfig.TAG, "setLevelId: " + id);
        _level_id = id;
    }

    public static void setMaxLevel(int id) {
        Log.d(GameConfig.TAG, "setMaxLevel: " + id);
        _max_level = id;
    }

    public static void setSplashSituation(String value) {
        Log.d(GameConfig.TAG, "setSplashSituation: " + value);
        _splashSituation = value;
    }

    /**
     * Registers properties for the SDK to attach to later events; a malformed string skips the SDK
     * call, so earlier super properties stay as they were.
     */
    public static void setSuperProperties(String superPropertiesStr) {
        Log.d(GameConfig.TAG, "sta setSuperProperties");
        try {
            JSONObject properties = new JSONObject(superPropertiesStr);
            Log.d(GameConfig.TAG, "sta setSuperProperties: "+ superPropertiesStr);
            TDAnalytics.setSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setVideoSituation(String value) {
        Log.d(GameConfig.TAG, "setVideoSituation: " + value);
        _videoSituation = value;
    }

    /**
     * Tracks eventName with the parsed properties; for example, track("x", "{\"a\":1}") sends
     * event x with a=1, while "not json" sends nothing.
     */
    public static void track(String eventName, String propertiesStr) {
        Log.d(GameConfig.TAG, "sta track");
        try {
            JSONObject properties = new JSONObject(propertiesStr);
            Log.d(GameConfig.TAG, "sta track: "+ propertiesStr);
            TDAnalytics.track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Numeric values in the JSON are added to the user's profile properties, the same way ad_event
     * adds to total_video_amount.
     */
    public static void userAdd(String usersAddPropertiesStr) {
        Log.d(GameConfig.TAG, "sta userAdd");
        try {
            JSONObject properties = new JSONObject(usersAddPropertiesStr);
            Log.d(GameConfig.TAG, "sta userAdd: "+ usersAddPropertiesStr);
            TDAnalytics.userAdd(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the listed user profile properties with the parsed values.
     */
    public static void userSet(String propertiesStr) {
        Log.d(GameConfig.TAG, "sta userSet");
        try {
            JSONObject properties = new JSONObject(propertiesStr);
            Log.d(GameConfig.TAG, "sta userSet: "+ propertiesStr);
            TDAnalytics.userSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the listed user profile properties only where they have no value yet.
     */
    public static void userSetOnce(String propertiesStr) {
        Log.d(GameConfig.TAG, "sta userSetOnce");
        try {
            JSONObject properties = new JSONObject(propertiesStr);
            Log.d(GameConfig.TAG, "sta userSetOnce: "+ propertiesStr);
            TDAnalytics.userSetOnce(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getInterstitialSituation() {
        return _interstitialSituation;
    }

    public static int getLevelId() {
        return _level_id;
    }
    public static int getMaxLevel() {
        return _max_level;
    }

    public static String getSplashSituation() {
        return _splashSituation;
    }

    /**
     * Returns only what setTotalVideoAmount last stored; ad_event never updates this field.
     */
    public static int getTotalVideoAmount() {
        return _total_video_amount;
    }

    public static String getVideoSituation() {
        return _videoSituation;
    }

    public static void setTotalVideoAmount(int count) {
        _total_video_amount = count;
    }
}
