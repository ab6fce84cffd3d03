package com.rqsdk.rqgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Random;

/**
 * Stand-in for the client of the game's own server (the server is not rebuilt). The player id is
 * made on this device the first time it is asked for and kept in the app's preferences.
 */
public class RqGame {
    private static SharedPreferences prefs;

    public enum Source {
        huawei
    }

    public interface GetPidCallback {
        void complete(int pid, boolean newPid, boolean newDeviceId);
    }

    public static void init(Context context, String serverUrl, Source source, String channel, int versionCode,
                            boolean debug, boolean log) {
        prefs = context.getSharedPreferences("rqgame", Context.MODE_PRIVATE);
        Log.i("RqGame", "init " + source + " " + channel + " " + versionCode);
    }

    public static void getPid(final GetPidCallback callback) {
        final boolean fresh = !prefs.contains("pid");
        if (fresh) {
            prefs.edit().putInt("pid", 1 + new Random().nextInt(Integer.MAX_VALUE - 1)).apply();
        }
        final int pid = prefs.getInt("pid", 0);
        new Handler(Looper.getMainLooper()).post(() -> callback.complete(pid, fresh, fresh));
    }
}
