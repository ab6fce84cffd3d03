/*
 * Analytics bridge. init starts TDAnalytics with GameConfig's project, and setVersionCode and
 * setUserId store the values that setSuperProperties attaches to every later event, so they must
 * be set first. The many send methods all funnel into track, which parses the JSON string, removes
 * eventName and sends the rest as properties. levelEventTime and sendLevelEvent share levelStart
 * to add a duration. Malformed JSON is logged and dropped.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import com.cocos.game.GameConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the game's JSON event strings into analytics calls: {"eventName":..., ...} becomes an
 * event of that name with the other fields as its properties, and a user event
 * {"eventName":name,"value":v} sets the user property name to v. The player id is the account.
 */
public class TAEventActivity {
    private static final String TAG = "TAEventActivity";

    private String versionCode;
    private String userId;
    /**
     * Elapsed-realtime mark of the level start in milliseconds; 0 means no level is being timed.
     */
    private long levelStart;

    public void init(Context context) {
        TDAnalytics.init(context, GameConfig.TA_APP_ID, GameConfig.TA_SERVER_URL);
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginId(String loginId) {
        TDAnalytics.login(loginId);
    }

    // Every later event carries the app version and the player id.
    public void setSuperProperties() {
        try {
            // The values are read at this moment, so a later setVersionCode or setUserId needs
            // another call here. A value still null leaves its key out, as JSONObject.put with
            // null removes the key.
            TDAnalytics.setSuperProperties(new JSONObject().put("version", versionCode).put("pid", userId));
        } catch (JSONException e) {
            Log.w(TAG, "super properties", e);
        }
    }

    public void sendAdEvent(String msg) {
        track(msg, false);
    }

    public void sendEventShop_buy(String msg) {
        track(msg, false);
    }

    public void sendEventGold_get_cost(String msg) {
        track(msg, false);
    }

    public void sendEventOther(String msg) {
        track(msg, false);
    }

    public void adEventTime(String msg) {
        track(msg, false);
    }

    public void sendIapEvent(String msg) {
        track(msg, false);
    }

    // Starts timing the level: the next level event carries the seconds since, as #duration.
    public void levelEventTime() {
        levelStart = SystemClock.elapsedRealtime();
    }

    public void sendLevelEvent(String msg) {
        track(msg, true);
    }

    public void sendUserInfo(String msg) {
        try {
            JSONObject event = new JSONObject(msg);
            TDAnalytics.userSet(new JSONObject().put(event.getString("eventName"), event.get("value")));
        } catch (JSONException e) {
            Log.w(TAG, "dropped " + msg, e);
        }
    }

    private void track(String msg, boolean level) {
        try {
            JSONObject properties = new JSONObject(msg);
            String eventName = properties.getString("eventName");
            properties.remove("eventName");
            // Only a level event consumes the mark, and it resets it, so a second level event
            // without a new levelEventTime carries no #duration. Example: a mark at 10000 ms and
            // an event at 73500 ms give 63.5.
            if (level && levelStart != 0) {
                properties.put("#duration", (SystemClock.elapsedRealtime() - levelStart) / 1000.0);
                levelStart = 0;
            }
            TDAnalytics.track(eventName, properties);
        } catch (JSONException e) {
            Log.w(TAG, "dropped " + msg, e);
        }
    }
}
