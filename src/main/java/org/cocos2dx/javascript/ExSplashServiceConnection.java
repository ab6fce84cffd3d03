/*
 * Service connection that only logs connect events. When the service drops, it unbinds itself
 * through the context it was built with, so a lost binding is not kept.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Connection to the system's splash ad service.
 */
public class ExSplashServiceConnection implements ServiceConnection {
    private static final String TAG = "ExSplashConnection";
    private final Context context;

    public ExSplashServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "connected to " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "disconnected from " + name);
        // Unbinds with this same object, which must be the connection that was bound through
        // context.
        context.unbindService(this);
    }
}
