/*
 * Completes the task for the immediate unlock, game.unlockAchievementImmediate, with no value.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;

import tasks.ResultSource;

public class ReachWithResultTaskApiCall extends JosBaseApiCall<GameHmsClient, Void> {

    ReachWithResultTaskApiCall(String uri, String body, String reportData) {
        super(uri, body, reportData);
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode errorCode, String body, ResultSource<Void> taskSource) {
        // The body is never read, so reaching this callback is the only sign of success.
        taskSource.setResult(null);
    }
}
