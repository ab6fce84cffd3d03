/*
 * Implements the rankings client by turning each request into a JSON body and dispatching it to
 * the game service through a per-operation API call object. Every method first records an
 * analytics entry under its call name to get a report id, then runs checkAccess. A non-null error
 * short-circuits into an already-failed Task, or into a silent return for the two void submit
 * methods. Otherwise attachBaseRequest's fields are merged with the method's own parameters, and
 * the body, call name and report id go to doGameServiceBusiness. The API call objects parse the
 * service reply into the task's result.
 */
package com.huawei.hms.jos.games.ranking;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskSource;

/**
 * Holds no fields of its own; getContext, checkAccess, attachBaseRequest and doGameServiceBusiness
 * are not declared here and come from the inherited types.
 */
public final class RankingsClientImpl extends GamesBaseClientImpl implements RankingsClient {

    public RankingsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    @Override
    public Task getCurrentPlayerRankingScore(String rankingId, int timeDimension) {
        final String callName = "game.loadCurrentPlayerRankingScore";
        // The analytics entry is written before the access check, so refused calls are still
        // reported; the returned id travels with the API call.
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            // A failed access check never reaches the service: a fresh TaskSource is failed with
            // the error and its Task is returned at once.
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            // The object returned by attachBaseRequest is kept, not the one passed in, so the
            // ranking fields are put on the reassigned object.
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getCurrentPlayerRankingScore create jsonReq failed, rankingId:" + lastFourChars(rankingId));

        }

        return doGameServiceBusiness(new GetCurrentPlayerRankingScoreApiCall(callName, jsonReq.toString(), timeDimension, reportId));
    }

    @Override
    public Task getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
            long offsetPlayerRank, int pageDirection) {

        // The paged overload sends offsetPlayerRank and pageDirection alongside maxResults. Both
        // player-centered overloads share PlayerCenteredRankingScoresApiCall and so parse replies
        // into RankingScores the same way.
        final String callName = "game.loadPlayerCenteredPageScores";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("offsetPlayerRank", offsetPlayerRank);
            jsonReq.put("pageDirection", pageDirection);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "loadPlayerCenteredScores jsonReq exception");
        }

        return doGameServiceBusiness(new PlayerCenteredRankingScoresApiCall(callName, jsonReq.toString(), reportId));

    }

    @Override
    public Task getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
        boolean centerPlayerScoreTop) {
        // This overload sends centerPlayerScoreTop under the key isRealTime rather than under a
        // key of its own name.
        final String callName = "game.loadPlayerCenteredScores";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("isRealTime", centerPlayerScoreTop);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "loadPlayerCenteredScores jsonReq exception");
        }

        return doGameServiceBusiness(new PlayerCenteredRankingScoresApiCall(callName, jsonReq.toString(), reportId));

    }

    @Override
    public Task getRankingIntent(String rankingId) {
        final String callName = "game.getRankingIntent";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        // rankingId is checked for null after the analytics entry is written and before access is
        // checked.
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingIntent create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        // The three intent requests (by id, by id and time, and all rankings) share
        // RankingIntentApiCall and differ only in call name and body fields.
        return doGameServiceBusiness(new RankingIntentApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getRankingIntent(String rankingId, int timeDimension) {
        final String callName = "game.getRankingByTimeIntent";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingByTimeIntent create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new RankingIntentApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getRankingSummary(boolean isRealTime) {
        // Without a ranking id the summary covers every ranking and is parsed by
        // TotalRankingSummaryApiCall into a list. The overload taking rankingId uses
        // RankingSummaryApiCall for a single Ranking.
        final String callName = "game.loadRankingsMetadata";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingSummary create jsonReq failed, isRealTime:" + isRealTime);
        }

        return doGameServiceBusiness(new TotalRankingSummaryApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getRankingSummary(String rankingId, boolean isRealTime) {
        final String callName = "game.loadRankingMetadata";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingSummary create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new RankingSummaryApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getRankingTopScores(String rankingId, int timeDimension, int maxResults,
            long offsetPlayerRank, int pageDirection) {

        final String callName = "game.loadTopScorePage";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            // The top-score page request uses its own field names: timeDimension goes out as
            // timeSpan, offsetPlayerRank as offset, pageDirection as direct and maxResults as
            // count.
            jsonReq.put("timeSpan", timeDimension);
            jsonReq.put("offset", offsetPlayerRank);
            jsonReq.put("direct", pageDirection);
            jsonReq.put("count", maxResults);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingTopScores create jsonReq failed, rankingId:" + lastFourChars(rankingId));

        }

        return doGameServiceBusiness(new RankingTopScoresApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getRankingTopScores(String rankingId, int timeDimension, int maxResults,
        boolean centerPlayerScoreTop) {
        // Both top-score overloads share RankingTopScoresApiCall, and this one sends timeDimension
        // as timeSpan and maxResults as count like the paged form.
        final String callName = "game.loadTopScore";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeSpan", timeDimension);
            jsonReq.put("count", maxResults);
            // As in the player-centered overload, centerPlayerScoreTop is sent under isRealTime.
            jsonReq.put("isRealTime", centerPlayerScoreTop);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingTopScores create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new RankingTopScoresApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getTotalRankingsIntent() {
        final String callName = "game.getAllRankingsIntent";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        // attachBaseRequest sits outside any try here and compiles, so it declares no checked
        // JSONException; only the put calls need the try in the other methods.
        jsonReq = attachBaseRequest(jsonReq);

        final String jsonBody = jsonReq.toString();

        return doGameServiceBusiness(new RankingIntentApiCall(callName, jsonBody, reportId));
    }

    @Override
    public Task getRankingSwitchStatus() {
        // Reading and writing the switch status share RankingSwitchStatusApiCall; the read sends
        // only the base request fields.
        final String callName = "game.getRankingsSwitchStatus";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);

        final String jsonBody = jsonReq.toString();
        return doGameServiceBusiness(new RankingSwitchStatusApiCall(callName, jsonBody, reportId));
    }

    @Override
    public Task setRankingSwitchStatus(int status) {
        final String callName = "game.setRankingsSwitchStatus";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));
        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            // The status value is sent as given, with no range check in this class.
            jsonReq.put("ranking_switch_status", status);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "setRankingSwitchStatus create jsonReq failed, status:" + status);
        }

        return doGameServiceBusiness(new RankingSwitchStatusApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task getMoreRankingScores(String rankingId, long startRank, int maxResults, int pageDirection,
            int scoreType) {
        // Continues paging from startRank: the caller's scoreType is sent under timeDimension and
        // startRank under offsetPlayerRank. The reply is parsed by RankingScoresParser like the
        // player-centered pages.
        final String callName = "game.loadMoreScores";

        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("offsetPlayerRank", startRank);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("pageDirection", pageDirection);
            jsonReq.put("timeDimension", scoreType);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getMoreRankingScores create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new MoreRankingScoresApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public void submitRankingScore(String rankingId, long score) {
        // The method returns nothing and discards the Task from doGameServiceBusiness, so the
        // caller never sees the service's answer.
        final String callName = "game.submitScore";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        // 参数判断
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            // 提交分数是静默提交，不返回提交结果，出错时不通知上层
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);

        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitRankingScore create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        // The returned Task is dropped on purpose of the void signature; nothing waits on it here.
        doGameServiceBusiness(new SubmitScoreApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public void submitRankingScore(String rankingId, long rawScore, String scoreTips) {
        // Same silent submission as the two-argument form, with scoreTips added under scoreTag and
        // its own call name.
        final String callName = "game.submitScoreTag";
        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        // 参数判断
        Checker.checkNonNull(rankingId);
        ApiException error = checkAccess();
        if (error != null) {
            // 提交分数是静默提交，不返回提交结果，出错时不通知上层
            return;
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", rawScore);
            jsonReq.put("scoreTag", scoreTips);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitRankingScore tips create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        doGameServiceBusiness(new SubmitScoreApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task submitScoreWithResult(String rankingId, long score) {
        // Unlike submitRankingScore, this returns the Task: an access error fails it instead of
        // being swallowed, and SubmitScoreWithResultApiCall completes it from the service reply.
        final String callName = "game.submitScoreImmediate";

        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);

        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitScoreWithResult create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new SubmitScoreWithResultApiCall(callName, jsonReq.toString(), reportId));
    }

    @Override
    public Task submitScoreWithResult(String rankingId, long rawScore, String scoreTips) {
        // Tagged variant: rawScore goes out as score and scoreTips as scoreTag, both handled by
        // the same SubmitScoreWithResultApiCall.
        final String callName = "game.submitScoreImmediateTag";

        String reportId = HiAnalyticsClient.reportEntry(getContext(), callName, Utils.getSDKVersionCode(getContext()));

        ApiException error = checkAccess();
        if (error != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(error);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", rawScore);
            jsonReq.put("scoreTag", scoreTips);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitScoreWithResult tips create jsonReq failed, rankingId:" + lastFourChars(rankingId));
        }

        return doGameServiceBusiness(new SubmitScoreWithResultApiCall(callName, jsonReq.toString(), reportId));
    }

    // Only the tail of the ranking id is written to logs.
    private String lastFourChars(String id) {
        // An empty string is returned for a null id or one of four characters or fewer; for
        // example "rank12345" gives "2345", while "abcd" gives "".
        String result = "";
        if (id != null && id.length() > 4) {
            result = id.substring(id.length() - 4);
        }
        return result;
    }
}
