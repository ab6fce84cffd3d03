/*
 * Wraps one SharedPreferences file, opened in private mode by init, behind a lazily created
 * process-wide singleton. init must run before any getter or setter, because mSP and mEdit stay
 * null until then. Reads go straight to the preferences with fixed defaults. Int and string writes
 * commit synchronously on the calling thread, while boolean writes are posted to the main thread
 * of AppActivity._appActivity.
 */
package com.cocos.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class SpUtils {

    public static final String PRIVACY_PASS = "privacyPass";
    private static SpUtils _instance = null;
    private static final byte[] LOCK = new byte[0];

    private Context mContext;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEdit;

    /**
     * Creates the instance lazily; the second null check under LOCK stops a thread that waited on
     * the lock from building another one.
     */
    public static SpUtils getInstance() {
        if (_instance == null) {
            synchronized (LOCK) {
                if (_instance == null) {
                    _instance = new SpUtils();
                }
            }
        }
        return _instance;
    }

    public boolean getBoolean(String key, Boolean val) {
        return mSP.getBoolean(key, val);
    }

    public int getIntValue(String key) {
        return mSP.getInt(key, 0);
    }

    public String getStringValue(String key) {
        return mSP.getString(key, "");
    }

    public void init(Context context) {
        mContext = context;
        mSP = context.getSharedPreferences("bubble_fruit",  Context.MODE_PRIVATE);
        mEdit = mSP.edit();
    }

    /**
     * The write is queued on the UI thread, so a getBoolean right after this call can still see
     * the old value.
     */
    public void putBoolean(final String key, final boolean value) {
        Log.d(GameConfig.TAG, "putBoolean1: " + key + " value: " + value);
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEdit.putBoolean(key, value);
                mEdit.commit();
            }
        });
    }

    public void setIntValue(String key, int value) {
        mEdit.putInt(key, value);
        mEdit.commit();
    }

    public void setStringValue(String key, String value) {
        mEdit.putString(key, value);
        mEdit.commit();
    }

    /**
     * Empty and missing values both fall back to defValue; for example, a stored "" returns
     * defValue, not "".
     */
    public String getStringValue(String key, String defValue) {
        String value = getStringValue(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defValue;
    }

}
