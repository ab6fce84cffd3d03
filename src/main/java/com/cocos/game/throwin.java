/*
 * Reads one install-attribution row for a package from a content provider and posts its fields,
 * together with the user id, through js_call.postThrownin. getGamePlayer calls it once sign-in
 * completes. Any failure in the lookup or parsing leaves every posted field as the string "null".
 */
package com.cocos.game;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class throwin {
    /**
     * Column positions in the provider's cursor. The row is read only when it has more than
     * INDEX_TRACKID columns, that is at least five.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    public static void getTrackId(String packageName, String userId) {
        Log.d(GameConfig.TAG, "getTrackId...");
        Context context = AppActivity._appActivity;
        Uri uri = Uri.parse(PROVIDER_URI);
        Log.d(GameConfig.TAG, "uri: " + uri);
        ContentResolver contentResolver = context.getContentResolver();
        String trackId = null;
        Cursor cursor = null;
        try {
            // The package name is the only selection argument; projection, selection and sort
            // order are all null.
            cursor = contentResolver.query(uri, null, null, new String[]{packageName}, null);

            if (cursor != null) {
                // Only the first row is read.
                cursor.moveToFirst();
                Log.d(GameConfig.TAG, "packageName= " + packageName);
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    Log.d(GameConfig.TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.d(GameConfig.TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    Log.d(GameConfig.TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.d(GameConfig.TAG, "track id = " + cursor.getString(INDEX_TRACKID));
                    trackId = cursor.getString(INDEX_TRACKID);
                } else {
                    Log.d(GameConfig.TAG, "AppGallery not support");
                }
            } else {
                Log.d(GameConfig.TAG, "参数为空");
            }
        } catch (Exception e) {
            Log.d(GameConfig.TAG, "获取归因参数error: ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // These defaults are what gets posted when no track id was found or it failed to parse.
        String destTrackId = "null", channel = "null", callback = "null", taskid = "null", subTaskId = "null", RTAID = "null";

        if (!TextUtils.isEmpty(trackId)) {
            try {
                // The track id is itself a JSON object. destTrackId keeps the whole raw string
                // while five named keys are pulled out, and getString throws if any of them is
                // missing.
                JSONObject jsonObject = new JSONObject(trackId);
                destTrackId = trackId;
                channel = jsonObject.getString("channel");
                callback = jsonObject.getString("callback");
                taskid = jsonObject.getString("taskid");
                subTaskId = jsonObject.getString("subTaskId");
                RTAID = jsonObject.getString("RTAID");
            } catch (JSONException e) {
                e.printStackTrace();
                // a partly parsed track id counts as missing
                destTrackId = channel = callback = taskid = subTaskId = RTAID = "null";
            }
        }
        Log.d(GameConfig.TAG, "destTrackId: " + destTrackId);

        // An IOException from posting is ignored, so it does not reach getGamePlayer's success
        // callback.
        try {
            js_call.postThrownin(userId, destTrackId, channel, callback, taskid, subTaskId, RTAID);
        } catch(IOException e){
        }
    }
}
