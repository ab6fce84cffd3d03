/*
 * Last fallback of parseSummary. When both the current-player lookup and the local game-summary
 * lookup fail, it completes the summary task from the bundle alone, with no player and no game
 * summary.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.OnFailureListener;

class LocalSummaryFailureListener implements OnFailureListener {

    final PlayerFailureListener playerListener;

    LocalSummaryFailureListener(PlayerFailureListener playerFailureListener) {
        playerListener = playerFailureListener;
    }

    @Override
    public void onFailure(Exception e) {
        playerListener.owner.deliverSummary(playerListener.source, null, null, playerListener.bundle);
    }
}
