package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for the game service's player (HMS Core is not rebuilt), made from the signed-in
 * account.
 */
public class Player {
    private final AuthAccount account;

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getUnionId() {
        return account.getUnionId();
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getAccessToken() {
        return account.getAuthorizationCode();
    }

    public String getPlayerId() {
        return account.getOpenId();
    }

    @Override
    public String toString() {
        return "Player{" + getDisplayName() + ", " + getPlayerId() + "}";
    }
}
