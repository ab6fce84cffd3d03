package com.huawei.hms.support.account.result;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HMS sign-in result (HMS Core is served by no public registry). The sign-in
 * screen answers with {"status":{"statusCode":N},"account":{...}}; an account answered with status
 * 0 becomes the signed-in one.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        status = new Status(json.getJSONObject("status").getInt("statusCode"));
        JSONObject accountJson = json.optJSONObject("account");
        account = accountJson == null ? null : new AuthAccount(accountJson);
        // Unlike the real result, parsing here also signs the account in as a side effect.
        if (status.getStatusCode() == 0 && account != null) {
            AccountAuthManager.signedInAccount = account;
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
