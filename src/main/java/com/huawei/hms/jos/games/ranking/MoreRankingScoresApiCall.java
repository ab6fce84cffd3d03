/*
 * Completes a paging request for more scores by having RankingScoresParser turn the service reply
 * into a RankingScores page. A null parse result fails the task with an ApiException carrying
 * status 7215 and the service's error reason. Any other result becomes the task's value.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.client.Status;

import tasks.TaskSource;

final class MoreRankingScoresApiCall extends JosBaseApiCall<GameHmsClient, RankingsClient.RankingScores> {
    MoreRankingScoresApiCall(String method, String jsonParams, String reportId) {
        super(method, jsonParams, reportId);
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode serviceResponse, String response, TaskSource task) {
        RankingsClient.RankingScores moreRankingScores = RankingScoresParser.parse(response);
        if (moreRankingScores == null) {
            Status status = new Status(7215, serviceResponse.getErrorReason());
            task.setException(new ApiException(status));
        } else {
            task.setResult(moreRankingScores);
        }

    }
}
