package com.huawei.hms.jos;

/**
 * Stand-in for the HMS game service's play-time callback (HMS Core is not rebuilt).
 */
public interface AntiAddictionCallback {
    void onExit();
}
