/*
 * Completes a player-centered scores request the same way as the paging call: RankingScoresParser
 * turns the reply into RankingScores. A null result fails the task with status 7215 and the
 * service's error reason instead of completing it. Both RankingsClientImpl overloads for
 * player-centered scores route their replies through this class.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.client.Status;

import tasks.TaskSource;

class PlayerCenteredRankingScoresApiCall extends JosBaseApiCall<GameHmsClient, RankingsClient.RankingScores> {
    PlayerCenteredRankingScoresApiCall(String method, String jsonParams, String reportId) {
        super(method, jsonParams, reportId);
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode serviceResponse, String response, TaskSource task) {
        RankingsClient.RankingScores playerCenteredRankingScores = RankingScoresParser.parse(response);
        if (playerCenteredRankingScores == null) {
            Status status = new Status(7215, serviceResponse.getErrorReason());
            task.setException(new ApiException(status));
        } else {
            task.setResult(playerCenteredRankingScores);
        }
    }
}
