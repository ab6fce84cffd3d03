/*
 * Runs when the current-player lookup in parseSummary fails. It still requests the local game
 * summary with the owner's activity and account, and hands the outcome to the local-summary
 * listeners. Those listeners read this object's owner, source and bundle fields to finish the
 * task; the exception itself is not used.
 */
package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;

import com.huawei.hmf.tasks.OnFailureListener;
import tasks.TaskSource;

class PlayerFailureListener implements OnFailureListener {
    final ArchivesClientImpl owner;

    final TaskSource source;

    final Bundle bundle;

    PlayerFailureListener(ArchivesClientImpl archivesClientImpl, TaskSource taskSource, Bundle bundle) {
        this.owner = archivesClientImpl;
        this.source = taskSource;
        this.bundle = bundle;
    }

    @Override
    public void onFailure(Exception e) {
        new GameSummaryClientImpl(owner.activity, owner.authHuaweiId).getLocalGameSummary()
            .addOnSuccessListener(new LocalSummarySuccessListener(this))
            .addOnFailureListener(new LocalSummaryFailureListener(this));
    }
}
