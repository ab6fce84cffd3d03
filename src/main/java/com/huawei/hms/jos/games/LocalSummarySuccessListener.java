/*
 * Runs when the player lookup failed but the local game summary loaded. It completes the
 * parseSummary task with that summary and no player, taking the owner, task source and bundle from
 * the PlayerFailureListener it wraps.
 */
package com.huawei.hms.jos.games;

import com.huawei.hms.jos.games.gamesummary.GameSummary;

import com.huawei.hmf.tasks.OnSuccessListener;

class LocalSummarySuccessListener implements OnSuccessListener {
    final PlayerFailureListener playerListener;

    LocalSummarySuccessListener(PlayerFailureListener playerFailureListener) {
        this.playerListener = playerFailureListener;
    }

    public void handleSummary(GameSummary gameSummary) {
        playerListener.owner.deliverSummary(playerListener.source, null, gameSummary, playerListener.bundle);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is expected to be a GameSummary; any other type fails the cast with
        // ClassCastException.
        handleSummary((GameSummary) result);
    }
}
