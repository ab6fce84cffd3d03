package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/**
 * Stand-in for the HMS game service's start parameters (HMS Core is not rebuilt).
 */
public class AppParams {

    /**
     * Both arguments are dropped here.
     */
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
    }
}
