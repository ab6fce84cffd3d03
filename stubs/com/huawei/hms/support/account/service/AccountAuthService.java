package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the HMS sign-in client (HMS Core and its sign-in are not rebuilt). A silent sign-in
 * answers with the signed-in account, or fails with 2002 while there is none.
 */
public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.signedInAccount;
        if (account == null) {
            return Task.forException(new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED)));
        }
        return Task.forResult(account);
    }

    /**
     * A bare action intent that only a test's own screen answers; the real one opens the HMS
     * sign-in screen.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
