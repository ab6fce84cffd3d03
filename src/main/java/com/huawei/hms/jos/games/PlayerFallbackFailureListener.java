/*
 * Runs when the player was found but the local game summary failed. It completes the parseSummary
 * task with that player and no game summary.
 */
package com.huawei.hms.jos.games;

import com.huawei.hms.jos.games.player.Player;

import com.huawei.hmf.tasks.OnFailureListener;

class PlayerFallbackFailureListener implements OnFailureListener {
    final PlayerSuccessListener playerSuccessListener;

    final Player player;

    PlayerFallbackFailureListener(PlayerSuccessListener playerSuccessListener, Player player) {
        this.playerSuccessListener = playerSuccessListener;
        this.player = player;
    }

    @Override
    public void onFailure(Exception e) {
        playerSuccessListener.owner.deliverSummary(playerSuccessListener.source, player, null, playerSuccessListener.bundle);
    }
}
