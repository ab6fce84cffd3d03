/*
 * Static helpers for runtime permissions: getDenyPermissions filters a list down to those not yet
 * granted, and verifyPermissions is true only when none remain. requestPermissions hands the list
 * to the system, whose answer arrives in the activity's onRequestPermissionsResult.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the ads need, and their checks.
 */
public class PermissionUtil {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * An empty permissions array verifies as true, since nothing in it can be denied.
     */
    public static boolean verifyPermissions(Context context, String[] permissions) {
        return getDenyPermissions(context, permissions).length == 0;
    }

    // The permissions not granted yet.
    public static String[] getDenyPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Keeps the input order; a permission listed twice and not granted appears twice.
        return denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
