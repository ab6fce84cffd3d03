/*
 * Turns the reply to the achievement-list request into a list of Achievement objects for
 * getAchievementList. When the reply's status and error codes are both zero, it first asks
 * PlayerInfoClient for the current player. It then parses the body in either the success or the
 * failure listener, so each Achievement is built with that player or with null. An empty or
 * unparsable list fails the task with status 7201.
 */
package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.game.PlayerInfoClient;
import com.huawei.hms.jos.JosBaseApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.manager.InnerActivityManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import com.huawei.hmf.tasks.OnFailureListener;
import tasks.ResultSource;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetAchievementListTaskApiCall extends JosBaseApiCall<GameHmsClient, List<Achievement>> {
    /**
     * Account handed to PlayerInfoClient to look up the player that is attached to every parsed
     * achievement.
     */
    private AuthHuaweiId authId;

    public GetAchievementListTaskApiCall(String uri, String body, Context context, AuthHuaweiId authId,
        String reportData) {
        super(uri, body, reportData);
        this.authId = authId;
    }

    @Override
    protected void doExecuteSuccess(final ResponseErrorCode errorCode, final String body,
        final ResultSource<List<Achievement>> taskSource) {
        // Parsing goes ahead only when both codes are zero. Otherwise the method returns without
        // setting a result or an exception.
        if (errorCode.getStatusCode() != 0 || errorCode.getErrorCode() != 0) {
            return;
        }
        // The player client is built from whichever activity is current when the reply arrives,
        // not when the request was made.
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        final PlayerInfoClient playersClient = new PlayerInfoClient(activity, authId);
        Task<Player> task = playersClient.getCurrentPlayer();
        OnSuccessListener<Player> successListener = new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // A null list from parseAchievements becomes an ApiException with status 7201 that
                // carries the reply's error reason.
                List<Achievement> list = parseAchievements(body, player);
                if (list != null) {
                    taskSource.setResult(list);
                } else {
                    Status status = new Status(7201, errorCode.getErrorReason());
                    taskSource.setException(new ApiException(status));
                }
            }
        };
        // Achievements are still parsed without player data if loading the player fails.
        task.addOnSuccessListener(successListener).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                List<Achievement> list = parseAchievements(body, null);
                if (list != null) {
                    taskSource.setResult(list);
                } else {
                    Status status = new Status(7201, errorCode.getErrorReason());
                    taskSource.setException(new ApiException(status));
                }
            }
        });
    }

    /**
     * For a body of ["a","b"], this returns two achievements, each built from its element string
     * and the same player. An empty body, "[]" or malformed JSON returns null.
     */
    private List<Achievement> parseAchievements(String body, Player player) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONArray dataList = new JSONArray(body);
            if (dataList.length() > 0) {
                List<Achievement> list = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    // The catch sits outside the loop, so a JSONException from any one element
                    // discards the whole list, not just that element.
                    Achievement data = new Achievement(dataList.getString(i), player);
                    list.add(data);
                }
                return list;
            }
        } catch (JSONException e) {
            HMSLog.e("AchievementsTaskApiCall", "parseAchievementData from json meet excveption");
        }
        return null;
    }
}
