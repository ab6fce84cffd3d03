package com.huawei.hms.support.account.result;

import org.json.JSONObject;

/**
 * Stand-in for the HMS signed-in account (HMS Core is served by no public registry), read from
 * the account part of the sign-in screen's answer.
 */
public class AuthAccount {
    private final JSONObject json;

    public AuthAccount(JSONObject json) {
        this.json = json;
    }

    public String getOpenId() {
        return json.optString("openId");
    }

    public String getUnionId() {
        return json.optString("unionId");
    }

    public String getDisplayName() {
        return json.optString("displayName");
    }

    public String getAvatarUriString() {
        return json.optString("avatarUri");
    }

    public String getAuthorizationCode() {
        return json.optString("authorizationCode");
    }
}
