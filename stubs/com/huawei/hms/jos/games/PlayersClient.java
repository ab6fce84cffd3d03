package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the game service's player client (HMS Core is not rebuilt): the player is the
 * signed-in account.
 */
public class PlayersClient {

    public Task<Player> getGamePlayer() {
        AuthAccount account = AccountAuthManager.signedInAccount;
        if (account == null) {
            return Task.forException(new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED)));
        }
        return Task.forResult(new Player(account));
    }
}
