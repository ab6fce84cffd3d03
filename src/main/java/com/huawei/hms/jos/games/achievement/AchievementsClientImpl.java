package com.huawei.hms.jos.games.achievement;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import tasks.ResultSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method reports an analytics entry first, then checks access, then builds a JSON body
 * and hands the call to doGameServiceBusiness. Methods that return a Task report an access failure
 * as an already-failed task. Void methods return silently.
 */
public class AchievementsClientImpl extends GamesBaseClientImpl implements AchievementsClient {
    private AuthHuaweiId authId;

    /**
     * AchievementsClientImpl constructor of the AchievementsClientImpl class.
     *
     * @param activity  Current context.
     * @param authId    AuthHuaweiId
     */
    public AchievementsClientImpl(Activity activity, AuthHuaweiId authId) {
        super(activity, authId);
        this.authId = authId;
    }

    /**
     * Obtains a list of achievements.
     *
     * @param forceReload Whether to force a reload.
     * @return task
     */
    @Override
    public Task getAchievementList(boolean forceReload) {
        // The entry is reported before the access check, so it is recorded even when access is
        // denied and no request is sent.
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.loadAchievementList",
                Utils.getSDKVersionCode(getContext()));
        // An access failure never throws. The caller gets a task that has already failed with that
        // exception.
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        // If this put fails, only a log line is written and the request is still sent without
        // forceReload.
        try {
            jsonReq.put("forceReload", forceReload);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }

        // The returned object replaces jsonReq, so the base fields are attached after forceReload
        // has been set.
        jsonReq = attachBaseRequest(jsonReq);
        GetAchievementListTaskApiCall apiCall = new GetAchievementListTaskApiCall(
                "game.loadAchievementList", jsonReq.toString(), getContext(), authId, reportData);
        return doGameServiceBusiness(apiCall);
    }

    /**
     * Obtains an intent for starting the Achievements view.
     *
     * @return &nbsp;task
     */
    @Override
    public Task getShowAchievementListIntent() {
        String reportData = HiAnalyticsClient.reportEntry(getContext(),
                "game.getAchievementsIntent", Utils.getSDKVersionCode(getContext()));
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }

        JSONObject jsonReq = new JSONObject();
        // This body carries only the base fields and no achievement id.
        jsonReq = attachBaseRequest(jsonReq);
        AchievementsIntentTaskApiCall apiCall = new AchievementsIntentTaskApiCall(
                "game.getAchievementsIntent", jsonReq.toString(), reportData);
        return doGameServiceBusiness(apiCall);
    }

    /**
     * Increases the number of steps taken by a player towards an incremental achievement.
     *
     * @param achievementId Achievement ID
     * @param numSteps      Number of steps that a player has walked towards an achievement
     */
    @Override
    public void grow(String achievementId, int numSteps) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievement",
                Utils.getSDKVersionCode(getContext()));
        // The void variants drop an access failure without telling the caller. Nothing is sent.
        if (checkAccess() != null) {
            return;
        }

        // numSteps is sent only when it is non-negative, so a negative count sends the request
        // without a step field.
        JSONObject jsonReq = buildAchievementRequest(achievementId, numSteps);
        GrowTaskApiCall apiCall = new GrowTaskApiCall("game.incrementAchievement",
                jsonReq.toString(), reportData);
        doGameServiceBusiness(apiCall);
    }

    /**
     * Increases the number of steps taken by a player towards an incremental achievement.
     * The achievement change has a result.
     *
     * @param achievementId Achievement ID
     * @param numSteps      Number of steps that a player has walked towards an achievement
     * @return &nbsp;task
     */
    @Override
    public Task growWithResult(String achievementId, int numSteps) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievementImmediate",
                Utils.getSDKVersionCode(getContext()));
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }

        // Here the null check on achievementId comes after the access check, so denied access is
        // reported before the id is looked at.
        Checker.checkNonNull(achievementId);

        JSONObject jsonReq = buildAchievementRequest(achievementId, numSteps);
        GrowWithResultTaskApiCall apiCall = new GrowWithResultTaskApiCall(
                "game.incrementAchievementImmediate", jsonReq.toString(), reportData);
        return doGameServiceBusiness(apiCall);
    }

    /**
     * Sets the number of steps taken by a player towards an incremental achievement.
     *
     * @param achievementId Achievement ID
     * @param numSteps      Number of steps that a player has walked towards an achievement
     */
    @Override
    public void makeSteps(String achievementId, int numSteps) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(),
                "game.setAchievementSteps", Utils.getSDKVersionCode(getContext()));
        if (checkAccess() != null) {
            return;
        }
        JSONObject jsonReq = buildAchievementRequest(achievementId, numSteps);
        MakeStepsTaskApiCall apiCall = new MakeStepsTaskApiCall(
                "game.setAchievementSteps", jsonReq.toString(), reportData);
        doGameServiceBusiness(apiCall);
    }

    /**
     * Sets the number of steps taken by a player towards an incremental achievement.
     * The achievement change has a result.
     *
     * @param achievementId Achievement ID
     * @param numSteps      Number of steps that a player has walked towards an achievement
     * @return &nbsp;task
     */
    @Override
    public Task makeStepsWithResult(String achievementId, int numSteps) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(),
                "game.setAchievementStepsImmediate", Utils.getSDKVersionCode(getContext()));
        // Unlike growWithResult, achievementId is checked here before access.
        Checker.checkNonNull(achievementId);
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }
        JSONObject jsonReq = buildAchievementRequest(achievementId, numSteps);
        MakeStepsWithResultTaskApiCall stepsApiCall = new MakeStepsWithResultTaskApiCall(
                "game.setAchievementStepsImmediate", jsonReq.toString(), reportData);
        return doGameServiceBusiness(stepsApiCall);
    }

    /**
     * Sets a player as having achieved an achievement.
     *
     * @param achievementId Achievement ID.
     */
    @Override
    public void reach(String achievementId) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievement",
                Utils.getSDKVersionCode(getContext()));
        if (checkAccess() != null) {
            return;
        }

        // This builds the same fields as buildAchievementRequest(achievementId), base fields plus
        // id, but inline.
        JSONObject jsonReq = new JSONObject();
        try {
            // attachBaseRequest runs inside the try. On a JSONException the log is written and
            // whatever jsonReq holds at that point is still sent.
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("achievementId", achievementId);
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "unlock create jsonReq failed, id，params parse failed");
        }
        ReachTaskApiCall reachTaskApiCall = new ReachTaskApiCall(
                "game.unlockAchievement", jsonReq.toString(), reportData);
        doGameServiceBusiness(reachTaskApiCall);
    }

    /**
     * Sets a player as having achieved an achievement.
     * The achievement change has a result.
     *
     * @param achievementId Achievement ID
     * @return &nbsp;task
     */
    @Override
    public Task reachWithResult(String achievementId) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievementImmediate",
                Utils.getSDKVersionCode(getContext()));
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }
        // The single-argument builder passes -1, so this body has no numSteps field.
        JSONObject jsonReq = buildAchievementRequest(achievementId);
        ReachWithResultTaskApiCall apiCall = new ReachWithResultTaskApiCall(
                "game.unlockAchievementImmediate", jsonReq.toString(), reportData);
        return doGameServiceBusiness(apiCall);
    }

    /**
     * Sets a hidden achievement to be displayed.
     *
     * @param achievementId Achievement ID
     */
    @Override
    public void visualize(String achievementId) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(), "game.revealAchievement",
                Utils.getSDKVersionCode(getContext()));
        if (checkAccess() != null) {
            return;
        }
        // Same body as reach: base fields and achievementId only.
        JSONObject jsonReq = buildAchievementRequest(achievementId);
        VisualizeTaskApiCall apiCall = new VisualizeTaskApiCall(
                "game.revealAchievement", jsonReq.toString(), reportData);
        doGameServiceBusiness(apiCall);
    }

    /**
     * Sets a hidden achievement to be displayed.
     * The achievement change has a result.
     *
     * @param achievementId Achievement ID
     * @return &nbsp;task
     */
    @Override
    public Task visualizeWithResult(String achievementId) {
        String reportData = HiAnalyticsClient.reportEntry(getContext(),
                "game.revealAchievementImmediate", Utils.getSDKVersionCode(getContext()));
        ApiException authException = checkAccess();
        if (authException != null) {
            ResultSource<Object> taskSource = new ResultSource<>();
            taskSource.setException(authException);
            return taskSource.getTask();
        }
        JSONObject jsonReq = buildAchievementRequest(achievementId);
        VisualizeWithResultTaskApiCall apiCall = new VisualizeWithResultTaskApiCall(
                "game.revealAchievementImmediate", jsonReq.toString(), reportData);
        return doGameServiceBusiness(apiCall);
    }

    /**
     * -1 marks "no step count", so numSteps is left out of the body.
     */
    private JSONObject buildAchievementRequest(String achievementId) {
        return buildAchievementRequest(achievementId, -1);
    }

    // The step count is only added when it is non-negative.
    private JSONObject buildAchievementRequest(String achievementId, int step) {
        JSONObject jsonReq = new JSONObject();
        try {
            // Base fields go in first. If a later put fails, the partly filled object is still
            // returned and sent.
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("achievementId", achievementId);
            // Zero counts as a step count. For example, makeSteps(id, 0) sends numSteps 0, while
            // the one-argument overload sends no numSteps.
            if (step >= 0) {
                jsonReq.put("numSteps", step);
            }
        } catch (JSONException e) {
            HMSLog.e("AchievementsClientImpl", "assembleReq jsonReq failed");
        }
        return jsonReq;
    }
}
