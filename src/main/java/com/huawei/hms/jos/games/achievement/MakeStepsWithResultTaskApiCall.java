/*
 * Reads the reply to the immediate step setting, game.setAchievementStepsImmediate. The task
 * completes with true only when the server's rspCode is zero.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.log.HMSLog;

import tasks.ResultSource;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeStepsWithResultTaskApiCall extends JosBaseApiCall<GameHmsClient, Boolean> {

    MakeStepsWithResultTaskApiCall(String uri, String body, String reportData) {
        super(uri, body, reportData);
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode errorCode, String body, ResultSource<Boolean> taskSource) {
        try {
            JSONObject jsonRsp = new JSONObject(body);
            // With the -1 default, {"rspCode":0} gives true, while {} or {"rspCode":5} gives
            // false. A body that is not JSON fails the task through doCommonFailed.
            int rspCode = jsonRsp.optInt("rspCode", -1);
            taskSource.setResult(rspCode == 0);
        } catch (JSONException e) {
            HMSLog.i("MakeStepsWithResultTaskApiCall",
                "MakeStepsWithResultTaskApiCall onResult to json error" + errorCode.getErrorCode());
            super.doCommonFailed(taskSource);
        }
    }
}
