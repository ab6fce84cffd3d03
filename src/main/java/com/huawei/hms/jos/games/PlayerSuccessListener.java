/*
 * First success step of parseSummary. Once the current player is known, it requests the local game
 * summary through a new GameSummaryClientImpl built from the owner's activity and account. It then
 * passes the player to whichever fallback listener runs, so the task finishes with the player
 * whether or not the summary loads.
 */
package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;
import com.huawei.hms.jos.games.player.Player;

import com.huawei.hmf.tasks.OnSuccessListener;
import tasks.TaskSource;

class PlayerSuccessListener implements OnSuccessListener {
    final ArchivesClientImpl owner;

    final TaskSource source;

    final Bundle bundle;

    PlayerSuccessListener(ArchivesClientImpl archivesClientImpl, TaskSource taskSource, Bundle bundle) {
        this.owner = archivesClientImpl;
        this.source = taskSource;
        this.bundle = bundle;
    }

    public void handlePlayer(Player player) {
        new GameSummaryClientImpl(owner.activity, owner.authHuaweiId).getLocalGameSummary()
            .addOnSuccessListener(new PlayerFallbackSuccessListener(this, player))
            .addOnFailureListener(new PlayerFallbackFailureListener(this, player));
    }

    @Override
    public void onSuccess(Object result) {
        // The result is expected to be a Player; any other type fails the cast with
        // ClassCastException.
        handlePlayer((Player) result);
    }
}
