package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for the HMS resource loader (HMS Core is served by no public registry): keeps the
 * context the SDK would load its resources from.
 */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context context) {
        ResourceLoaderUtil.context = context;
    }
}
