/*
 * Runs when both the player and the local game summary were obtained. It completes the
 * parseSummary task with both: the player carried over from the earlier step, and the summary from
 * this callback's result, cast to GameSummary.
 */
package com.huawei.hms.jos.games;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;

import com.huawei.hmf.tasks.OnSuccessListener;

class PlayerFallbackSuccessListener implements OnSuccessListener {
    final PlayerSuccessListener playerSuccessListener;

    final Player player;

    PlayerFallbackSuccessListener(PlayerSuccessListener playerListener, Player player) {
        this.playerSuccessListener = playerListener;
        this.player = player;
    }

    public void handleSummary(GameSummary gameSummary) {
        playerSuccessListener.owner.deliverSummary(playerSuccessListener.source, player, gameSummary, playerSuccessListener.bundle);
    }

    @Override
    public void onSuccess(Object result) {
        handleSummary((GameSummary) result);
    }
}
