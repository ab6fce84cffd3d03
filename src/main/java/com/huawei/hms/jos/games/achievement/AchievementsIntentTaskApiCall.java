/*
 * Delivers the Intent for the achievements screen that getShowAchievementListIntent asks for. A
 * successful reply must carry that Intent as its parcelable. If it does not, or if the call fails
 * with error code 7204, a version check of the game assistant app starts before the task fails.
 */
package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.game.AppVersionCallback;
import com.huawei.hms.game.AppVersionChecker;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.manager.InnerActivityManager;
import com.huawei.hms.support.api.client.Status;

import tasks.ResultSource;

public class AchievementsIntentTaskApiCall extends JosBaseApiCall<GameHmsClient, Intent> {

    AchievementsIntentTaskApiCall(String uri, String body, String reportData) {
        super(uri, body, reportData);
    }

    @Override
    protected void doExecuteSuccess(ResponseErrorCode errorCode, String body, ResultSource<Intent> taskSource) {
        // The Intent is read from the reply's parcelable, not from the body. A null or non-Intent
        // value takes the else branch.
        Parcelable val = errorCode.getParcelable();
        if (val instanceof Intent) {
            taskSource.setResult((Intent) val);
        } else {
            // The version check starts before the exception is set, so it runs even though the
            // task ends in failure with 7204 and the service's error reason.
            Status status = new Status(7204, errorCode.getErrorReason());
            launchGameAssistant();
            taskSource.setException(new ApiException(status));
        }
    }

    // Checks the game assistant app against the required version from the current activity.
    private void launchGameAssistant() {
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        AppVersionChecker.getInstance().check(activity, "com.huawei.gameassistant", 1001000000,
                new AppVersionCallback(activity));
    }

    @Override
    protected void doExecuteFailed(ResponseErrorCode errorCode, ResultSource<Intent> taskSource) {
        // Only error code 7204 starts the version check. Every failure, 7204 included, still goes
        // to the parent handling, which fails the task.
        if (7204 == errorCode.getErrorCode()) {
            launchGameAssistant();
        }
        super.doExecuteFailed(errorCode, taskSource);
    }
}
