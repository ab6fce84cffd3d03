package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement for the analytics SDK, which no public registry serves. It sends
 * nothing: the device id, super properties and user profile are kept in the app's preferences,
 * and each event and profile change is written to the log under this class's name.
 */
public class TDAnalytics {
    private static final String TAG = "TDAnalytics";
    private static SharedPreferences prefs;

    /**
     * Ignores serverUrl and sends nothing, where the real SDK uploads events to that server.
     */
    public static void init(Context context, String appId, String serverUrl) {
        prefs = context.getSharedPreferences("td_analytics", Context.MODE_PRIVATE);
        if (!prefs.contains("device_id")) {
            prefs.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
        Log.i(TAG, "init " + appId);
    }

    /**
     * Only logs, where the real SDK starts tracking the given automatic events.
     */
    public static void enableAutoTrack(int types) {
        Log.i(TAG, "auto track " + types);
    }

    public static String getDeviceId() {
        return prefs == null ? null : prefs.getString("device_id", null);
    }

    public static void login(String accountId) {
        if (ready()) {
            prefs.edit().putString("account_id", accountId).apply();
            Log.i(TAG, "login " + accountId);
        }
    }

    public static void setSuperProperties(JSONObject properties) {
        if (ready()) {
            JSONObject merged = merge(read("super_properties"), properties, false);
            prefs.edit().putString("super_properties", merged.toString()).apply();
            Log.i(TAG, "super " + merged);
        }
    }

    public static void track(String eventName, JSONObject properties) {
        if (ready()) {
            // Events carry only the super properties, without the preset properties the real SDK
            // adds.
            JSONObject event = merge(read("super_properties"), properties, false);
            Log.i(TAG, "track " + eventName + " " + event);
        }
    }

    public static void userSet(JSONObject properties) {
        updateUser(properties, false, false);
    }

    public static void userSetOnce(JSONObject properties) {
        updateUser(properties, true, false);
    }

    public static void userAdd(JSONObject properties) {
        updateUser(properties, false, true);
    }

    private static void updateUser(JSONObject properties, boolean once, boolean add) {
        if (!ready()) {
            return;
        }
        JSONObject profile = read("user_profile");
        if (add) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(profile, key, profile.optDouble(key, 0) + properties.optDouble(key, 0));
            }
        } else {
            merge(profile, properties, once);
        }
        prefs.edit().putString("user_profile", profile.toString()).apply();
        Log.i(TAG, "user " + profile);
    }

    private static boolean ready() {
        if (prefs == null) {
            Log.w(TAG, "not initialised, call dropped");
        }
        return prefs != null;
    }

    private static JSONObject read(String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject merge(JSONObject into, JSONObject from, boolean onlyUnset) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!onlyUnset || !into.has(key)) {
                put(into, key, from.opt(key));
            }
        }
        return into;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "dropped " + key, e);
        }
    }
}
