package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.support.log.HMSLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Score submission information.
 */
public final class ScoreSubmissionInfo {

    private String rankingId;

    private String playerId;

    /**
     * Results are keyed by timeSpan. A later entry with the same timeSpan replaces the earlier
     * one, and an entry without timeSpan is stored under 0.
     */
    private Map<Integer, Result> scoreResults = new HashMap<>();

    /**
     * Json to Result
     * 
     * @param result jsonObject
     * @return Result
     */
    private Result parseResult(JSONObject result) {
        long rawScore = result.optLong("score", 0);
        String displayScore = result.optString("displayScore", "");
        // Only the value 1 marks a personal best; a missing value or any other value gives false.
        // A missing score defaults to 0 and a missing displayScore to "".
        int isBest = result.optInt("newBest", 0);
        String scoreTag = result.optString("scoreTag");
        return new Result(rawScore, displayScore, scoreTag, isBest == 1);
    }

    private void parseResults(JSONArray results) {
        for (int i = 0; i < results.length(); i++) {
            // Array entries that are not JSON objects are skipped.
            JSONObject jo = results.optJSONObject(i);
            if (jo != null) {
                Result result = parseResult(jo);
                scoreResults.put(jo.optInt("timeSpan"), result);
            }
        }
    }

    /**
     * Wraps the service json into a submission result.
     * 
     * @param result service result
     */
    ScoreSubmissionInfo(JSONObject result) {
        // A null json leaves both ids null and the results empty, so every getter returns null.
        if (result == null) {
            return;
        }
        rankingId = result.optString("rankingId");
        playerId = result.optString("playerId");
        JSONArray results = result.optJSONArray("scoreResults");
        HMSLog.i("ScoreSubmissionInfo", "Result size:" + (results != null ? results.length() : " is null"));
        if (results != null && results.length() > 0) {
            parseResults(results);
        }
    }

    /**
     * Gets the player ID.
     * 
     * @return Player ID.
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * Gets the leaderboard ID.
     * 
     * @return Leaderboard ID.
     */
    public String getRankingId() {
        return rankingId;
    }

    /**
     * Score submission result for a time span.
     * 
     * @param timeSpan the time span
     * @return the submission result, or null if there is no result for the time span
     */
    public Result getSubmissionScoreResult(int timeSpan) {
        return scoreResults.get(timeSpan);
    }

    /**
     * Score result value object
     */
    public static final class Result {

        /**
         * The value of score.
         */
        public final long playerRawScore;

        /**
         * The display value of score.
         */
        public final String displayScore;

        /**
         * The tips string of score.
         */
        public final String scoreTips;

        /**
         * Whether score is set as a personal best.
         */
        public final boolean isBest;

        private Result(long playerRawScore, String displayScore, String scoreTips, boolean isBest) {
            this.playerRawScore = playerRawScore;
            this.displayScore = displayScore;
            this.scoreTips = scoreTips;
            this.isBest = isBest;
        }
    }

}
