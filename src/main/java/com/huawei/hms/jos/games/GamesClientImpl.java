/*
 * Implements the general games client: cancelling the game service, reading the app id, and
 * accepting a popup position. cancelGameService checks access, then sends its request through
 * doWrite. The other two complete through TaskFactory.fromCallable without contacting the game
 * service.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.Util;

import tasks.TaskFactory;
import tasks.TaskSource;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient {

    /**
     * Taken from the Activity once in the constructor and read later by getAppId's callable.
     */
    private Context appContext;

    public GamesClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public Task cancelGameService() {
        // The report entry is created before the access check, so it is made even when the call
        // fails early.
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(), "game.cancelGameService", com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        JSONObject attachBaseRequest = attachBaseRequest(new JSONObject());
        // Sent through doWrite rather than doGameServiceBusiness, as a
        // CancelGameServiceTaskApiCall.
        return doWrite(new CancelGameServiceTaskApiCall("game.cancelGameService", attachBaseRequest.toString(), reportEntry));
    }

    @Override
    public Task getAppId() {
        return TaskFactory.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // The app id is read from the application context, not the Activity.
                return Util.getAppId(appContext);
            }
        });
    }

    @Override
    public Task setPopupsPosition(int position) {
        return TaskFactory.fromCallable(new NullVoidCallable());
    }

    /**
     * A callable that returns null, giving a task with no value.
     */
    private static class NullVoidCallable implements Callable<Void> {
        private NullVoidCallable() {
        }

        @Override
        public Void call() throws Exception {
            return null;
        }
    }
}
