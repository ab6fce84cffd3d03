/*
 * Fetches the current player's score on one ranking and picks, from the scores the service
 * returns, the one whose time dimension matches the requested one. doExecuteSuccess hands a
 * non-empty reply to parseRankingScore and completes the task with what it returns. An empty reply
 * instead fails the task with status 7215 and the service's error reason.
 */
package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskSource;

class GetCurrentPlayerRankingScoreApiCall extends JosBaseApiCall<GameHmsClient, RankingScore> {
    /**
     * The caller's requested time dimension, kept so the parser can compare it against each
     * RankingScore in the reply.
     */
    private int timeDimension;

    GetCurrentPlayerRankingScoreApiCall(String method, String jsonParams, int timeDimension, String reportId) {
        super(method, jsonParams, reportId);
        this.timeDimension = timeDimension;
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode serviceResponse, String response, TaskSource task) {
        RankingScore playerRankingScore;
        // A non-empty reply always completes the task successfully, even when parsing yields null
        // because the JSON is malformed or no entry matches.
        if (!TextUtils.isEmpty(response)) {
            playerRankingScore = parseRankingScore(response, timeDimension);
            task.setResult(playerRankingScore);
            return;
        }
        // Only an empty or null reply reaches here; the service's error reason is wrapped in a
        // Status with code 7215.
        Status status = new Status(7215, serviceResponse.getErrorReason());
        task.setException(new ApiException(status));
    }

    private RankingScore parseRankingScore(String jsonRes, int timeDimension) {
        if (TextUtils.isEmpty(jsonRes)) {
            return null;
        }
        try {
            // getJSONObject and getJSONArray throw JSONException when the key is missing or holds
            // another type; that is caught below and becomes a null result.
            JSONObject playerRankingJson = new JSONObject(jsonRes).getJSONObject("leaderboard");
            if (playerRankingJson == null) {
                return null;
            }

            JSONArray scores = playerRankingJson.getJSONArray("myScores");
            if (scores == null) {
                return null;
            }

            // Returns the first entry whose time dimension equals the requested one; later
            // duplicates are ignored, and an empty or non-matching list falls through to null. For
            // example, with entries of dimensions 0, 1 and 2 and a request for 2, the third entry
            // is returned.
            for (int i = 0; i < scores.length(); i++) {
                String jsonScore = scores.getString(i);
                RankingScore score = new RankingScore(jsonScore);
                if (timeDimension == score.getTimeDimension()) {
                    return score;
                }
            }

        } catch (JSONException e) {
            HMSLog.e("GetCurrentPlayerRankingScoreTaskApiCall", "parseRankingScoreData exception");
        }

        return null;
    }
}
