package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

/**
 * Stand-in for the HMS account service (HMS Core and its sign-in are not rebuilt). There is no
 * account until the sign-in screen answers with one; that account is then the signed-in one.
 */
public class AccountAuthManager {
    public static final String SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";
    /** Status of a sign-in that needs the user: nobody is signed in. */
    public static final int SIGN_IN_REQUIRED = 2002;

    public static AuthAccount signedInAccount;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * Reads the sign-in answer as JSON from the SIGN_IN_RESULT extra, and parsing it also sets
     * signedInAccount. Missing or unreadable data fails with 2002.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(SIGN_IN_RESULT);
        try {
            AccountAuthResult result = new AccountAuthResult().fromJson(json == null ? "" : json);
            if (result.getStatus().getStatusCode() == 0 && result.getAccount() != null) {
                return Task.forResult(result.getAccount());
            }
            return Task.forException(new ApiException(result.getStatus()));
        } catch (JSONException e) {
            return Task.forException(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
    }
}
