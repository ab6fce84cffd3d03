package com.huawei.hms.utils;

import android.content.Context;

/**
 * Stand-in for the HMS resource loader (HMS Core is served by no public registry): the stand-ins
 * load no resources, so the context is not needed.
 */
public class ResourceLoaderUtil {

    public static void setmContext(Context context) {
    }
}
