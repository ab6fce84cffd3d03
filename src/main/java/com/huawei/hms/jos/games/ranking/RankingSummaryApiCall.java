/*
 * Completes a single-ranking summary request by passing the reply text straight to
 * Ranking.fromJson. There is no failure branch: the task is completed with whatever fromJson
 * returns.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;

import tasks.TaskSource;

final class RankingSummaryApiCall extends JosBaseApiCall<GameHmsClient, Ranking> {
    RankingSummaryApiCall(String method, String jsonParams, String reportId) {
        super(method, jsonParams, reportId);
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode serviceResponse, String response, TaskSource task) {
        Ranking ranking = Ranking.fromJson(response);
        task.setResult(ranking);
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
