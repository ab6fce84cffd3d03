/*
 * Completes a request for the summaries of all rankings by turning the reply, a JSON array, into a
 * list of Ranking objects in array order. Each element is read back as text and parsed by
 * Ranking.fromJson. An empty reply, an empty array or malformed JSON all give a null list. That
 * null is still set as the task's successful result rather than failing it.
 */
package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tasks.TaskSource;

final class TotalRankingSummaryApiCall extends JosBaseApiCall<GameHmsClient, List<Ranking>> {
    TotalRankingSummaryApiCall(String method, String jsonParams, String reportId) {
        super(method, jsonParams, reportId);
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode serviceResponse, String response, TaskSource task) {
        task.setResult(this.parseRankings(response));
    }

    private List<Ranking> parseRankings(String jsonRes) {
        if (TextUtils.isEmpty(jsonRes)) {
            return null;
        }
        try {
            JSONArray rankings = new JSONArray(jsonRes);
            // An empty array returns null, not an empty list, so callers see the same value as for
            // an empty reply.
            if (rankings.length() <= 0) {
                return null;
            }

            List<Ranking> rankingList = new ArrayList<>();
            for (int i = 0; i < rankings.length(); i++) {
                // getString yields the element's JSON text, which Ranking.fromJson parses again; a
                // JSONException here abandons the whole list, not just one element.
                String jsonRanking = rankings.getString(i);
                Ranking ranking = Ranking.fromJson(jsonRanking);
                rankingList.add(ranking);
            }

            return rankingList;
        } catch (JSONException e) {
            HMSLog.e("GetTotalRankingSummaryApiCall", "parseRankingData from json meet exception");
            return null;
        }
    }
}
