package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device's advertising id service (a device service, not rebuilt): one id for the
 * run.
 */
public class AdvertisingIdClient {
    /**
     * A random id per process, not the device's.
     */
    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {

        public String getId() {
            return ID;
        }
    }
}
