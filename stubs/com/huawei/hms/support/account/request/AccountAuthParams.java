package com.huawei.hms.support.account.request;

/**
 * Stand-in for the HMS sign-in parameters (HMS Core is served by no public registry).
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(false);

    final boolean authorizationCode;

    AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
