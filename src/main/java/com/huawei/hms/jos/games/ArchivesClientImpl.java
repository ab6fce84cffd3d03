/*
 * Builds the JSON requests for the game archive operations (add, update, load, delete, list,
 * thumbnail, size limits and the archive list screen) and hands each one to doGameServiceBusiness,
 * wrapped in an API-call object named by a service method string such as game.addArchive. The
 * methods that reach the service first call checkAccess, and a non-null result becomes an
 * already-failed Task. The same happens when validation fails, so callers always get a Task back
 * and are not thrown at. Archive content is not put into the JSON: its bytes are size-checked,
 * wrapped in place by encodeDetails, stored through ArchiveRemoteAccessSupport under a random
 * UUID, and referenced by a read URI plus a SHA-256 hex digest. parseSummary instead chains player
 * and local game-summary lookups through the listener classes, which all end in deliverSummary.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveAddTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveDeleteTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveLimitSizeTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveLoadTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveOperationResultTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveRemoteAccessSupport;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.ArchiveThumbnailTaskApiCall;
import com.huawei.hms.jos.games.archive.ShowArchiveListIntentTaskApiCall;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.SHA256;

import tasks.TaskSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class ArchivesClientImpl extends ArchivesClient {
    /**
     * Package-private so the parseSummary listeners can build their own player and game-summary
     * clients with the same account.
     */
    AuthHuaweiId authHuaweiId;

    /**
     * Read by the parseSummary listeners as the Activity for the clients they create.
     */
    Activity activity;

    /**
     * Matches case-insensitively on JPG and PNG only. Any other value, including null or "JPEG"
     * spelled out, yields null, which the callers report as status 7216.
     */
    private Bitmap.CompressFormat toCompressFormat(String mimeType) {
        if ("JPG".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.JPEG;
        } else if ("PNG".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return null;
        }
    }

    @Override
    public Task loadArchiveDetails(ArchiveSummary archiveSummary) {
        // -1 is the conflict policy used when the caller gives none; it is sent to the service
        // unchanged.
        return loadArchiveDetails(archiveSummary, -1);
    }

    @Override
    public Task updateArchive(Archive archive) {
        // The rebuilt update copies only progress, description and active time, so no thumbnail is
        // encoded and the request carries no bitmap.
        if (archive == null || archive.getSummary() == null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(getParamsInvalidException());
            return taskSource.getTask();
        }
        return updateArchive(archive.getSummary().getId(),
            new ArchiveSummaryUpdate.Builder().setCurrentProgress(archive.getSummary().getCurrentProgress())
                .setDescInfo(archive.getSummary().getDescInfo())
                .setActiveTime(archive.getSummary().getActiveTime())
                .build(),
            archive.getDetails());
    }

    /**
     * Serves both getLimitDetailsSize and getLimitThumbnailSize. The request body is the same for
     * both, and only limitKey, passed to the API-call object, tells them apart.
     */
    private Task queryLimit(String limitKey) {
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.getArchiveMaxSize",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        JSONObject request = new JSONObject();
        JSONObject attachBaseRequest = attachBaseRequest(request);
        return doGameServiceBusiness(
            new ArchiveLimitSizeTaskApiCall("game.getArchiveMaxSize", attachBaseRequest.toString(), reportEntry, limitKey));
    }

    @Override
    public Task loadArchiveDetails(ArchiveSummary archiveSummary, int conflictPolicy) {
        // A null summary fails at once with status 7005 instead of reaching the id-based overload.
        if (archiveSummary == null) {
            Status status = new Status(7005, "call signIn method first");
            ApiException e = new ApiException(status);
            TaskSource taskSource = new TaskSource();
            taskSource.setException(e);
            return taskSource.getTask();
        }
        // Forwards to the String overload, which also rejects a null or empty id.
        return loadArchiveDetails(archiveSummary.getId(), conflictPolicy);
    }

    @Override
    public Task updateArchive(String archiveId, ArchiveSummaryUpdate archiveSummaryUpdate,
        ArchiveDetails archiveDetails) {
        // One TaskSource serves every early exit below; it is returned failed and the service is
        // not called.
        TaskSource taskSource = new TaskSource();
        // Only null is rejected here. An empty id passes on to the service, unlike the
        // TextUtils.isEmpty check in loadArchiveDetails.
        if (archiveId == null) {
            taskSource.setException(getParamsInvalidException());
            return taskSource.getTask();
        }
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        String thumbnailData = null;
        // The thumbnail is encoded before any content is saved, so an unsupported mime type fails
        // with 7216 without touching the details.
        if (archiveSummaryUpdate != null && archiveSummaryUpdate.getThumbnail() != null) {
            String encodeThumbnail = encodeThumbnail(archiveSummaryUpdate.getThumbnail(),
                archiveSummaryUpdate.getThumbnailMimeType());
            if (encodeThumbnail == null) {
                Status status = new Status(7216, "mimeType can not be null or not support");
                ApiException e = new ApiException(status);
                taskSource.setException(e);
                return taskSource.getTask();
            }
            thumbnailData = encodeThumbnail;
        }
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.resolveConflict",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        JSONObject attachBaseRequest = attachBaseRequest(new JSONObject());
        try {
            attachBaseRequest.put("archiveId", archiveId);
            if (archiveSummaryUpdate != null) {
                // Sent as a JSON string rather than a nested object. If buildMetadataChange
                // returns null, org.json drops the key instead of storing null.
                attachBaseRequest.put("archiveMetadataChange", buildMetadataChange(archiveSummaryUpdate, thumbnailData));
            }
            if (archiveDetails != null) {
                // The size limit is checked on the raw bytes and must come before encodeDetails.
                // The Base64 wrapping enlarges the content by about a third, so content just under
                // 3 MiB would otherwise be measured at about 4 MiB.
                if (!isSizeAllowed(archiveDetails)) {
                    Status status = new Status(7214, "archive detail size is not support");
                    ApiException e = new ApiException(status);
                    taskSource.setException(e);
                    return taskSource.getTask();
                }
                // On success the details now hold the encoded bytes, and the save and digest below
                // work on that encoded form, not the caller's original bytes.
                if (!encodeDetails(archiveDetails)) {
                    Status status = new Status(7001, "encode content fail");
                    ApiException e = new ApiException(status);
                    taskSource.setException(e);
                    return taskSource.getTask();
                }
                // The random UUID ties the stored content to the read URI that the service is told
                // to fetch from.
                String uuid = UUID.randomUUID().toString();
                ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), uuid);
                String encodeHexString = HEX.encodeHexString(SHA256.digest(archiveDetails.get()), false);
                String generateRemoteReadUri = ArchiveRemoteAccessSupport.get().generateRemoteReadUri(uuid);
                attachBaseRequest.put("sha256", encodeHexString);
                attachBaseRequest.put("readArchiveUri", generateRemoteReadUri);
            }
            return doGameServiceBusiness(
                new ArchiveOperationResultTaskApiCall("game.resolveConflict", attachBaseRequest.toString(),
                    reportEntry));
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "updateArchive archive meet exception");
            taskSource.setException(new ApiException(new Status(7001, "updateArchive archive meet exception")));
            return taskSource.getTask();
        } catch (IOException e) {
            HMSLog.e("ArchivesClientImpl", "updateArchive archive meet IOException");
            taskSource.setException(new ApiException(new Status(7001, "updateArchive archive meet IOException")));
            return taskSource.getTask();
        }
    }

    /**
     * Base64.NO_WRAP keeps the string free of line breaks. Quality 100 is the maximum for JPEG; PNG
     * ignores the quality value.
     */
    private String encodeThumbnail(Bitmap bitmap, String mimeType) {
        Bitmap.CompressFormat compressFormat = toCompressFormat(mimeType);
        if (compressFormat == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Replaces the details' content in place with a fixed text prefix followed by the Base64 (no
     * line breaks) of the old bytes, all encoded as UTF-8. For example, 3 raw bytes become 4
     * Base64 characters after the prefix. Any IOException from get, set or getBytes, including an
     * unsupported encoding, returns false.
     */
    private boolean encodeDetails(ArchiveDetails archiveDetails) {
        try {
            archiveDetails.set(("version:40003300&" + Base64.encodeToString(archiveDetails.get(), Base64.NO_WRAP)).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            HMSLog.e("ArchivesClientImpl", "add archive meet IO exception");
            return false;
        }
    }

    @Override
    public Task loadArchiveDetails(String archiveId) {
        return loadArchiveDetails(archiveId, -1);
    }

    /**
     * Returns null for a null update or a JSON failure. The bitmap field is present only when a
     * thumbnail was encoded.
     */
    private String buildMetadataChange(ArchiveSummaryUpdate archiveSummaryUpdate, String thumbnailData) {
        if (archiveSummaryUpdate == null) {
            return null;
        }
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("coverImageMimeType", archiveSummaryUpdate.getThumbnailMimeType());
            metadata.put("progressValue", archiveSummaryUpdate.getCurrentProgress());
            metadata.put("description", archiveSummaryUpdate.getDescInfo());
            metadata.put("playedTimeMillis", archiveSummaryUpdate.getActiveTime());
            if (thumbnailData != null) {
                metadata.put("bitmap", thumbnailData);
            }
            return metadata.toString();
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "buildArchiveMetadataChange meet JSONException");
            return null;
        }
    }

    @Override
    public Task loadArchiveDetails(String archiveId, int conflictPolicy) {
        // Unlike updateArchive, both null and empty ids are rejected here.
        if (TextUtils.isEmpty(archiveId)) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(getParamsInvalidException());
            return taskSource.getTask();
        }
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.openArchive",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        JSONObject request = new JSONObject();
        JSONObject attachBaseRequest = attachBaseRequest(request);
        try {
            attachBaseRequest.put("archiveId", archiveId);
            // The policy is passed through as given. The one-argument overloads use -1, and
            // nothing here checks its range.
            attachBaseRequest.put("conflictPolicy", conflictPolicy);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "loadArchiveDetails archive meet exception");
        }
        return doGameServiceBusiness(
            new ArchiveOperationResultTaskApiCall("game.openArchive", attachBaseRequest.toString(), reportEntry));
    }

    /**
     * Expects the details to have already passed validateAddInput, so its bytes are the
     * size-checked, encoded form. Unlike update, the metadata is nested as a JSON object under
     * metadataChange. A null thumbnailData drops the bitmap key, as org.json removes keys set to
     * null.
     */
    private JSONObject buildAddRequest(
        ArchiveDetails archiveDetails, ArchiveSummaryUpdate archiveSummaryUpdate, boolean supportCache,
        String thumbnailData)
        throws JSONException, IOException {
        JSONObject attachBaseRequest = attachBaseRequest(new JSONObject());
        JSONObject metadata = new JSONObject();
        metadata.put("bitmap", thumbnailData);
        metadata.put("description", archiveSummaryUpdate.getDescInfo());
        metadata.put("progressValue", archiveSummaryUpdate.getCurrentProgress());
        metadata.put("playedTimeMillis", archiveSummaryUpdate.getActiveTime());
        metadata.put("coverImageMimeType", archiveSummaryUpdate.getThumbnailMimeType());
        attachBaseRequest.put("metadataChange", metadata);
        attachBaseRequest.put("supportCache", supportCache);
        String uuid = UUID.randomUUID().toString();
        // Content is stored under a fresh UUID, and only its read URI and SHA-256 travel in the
        // request.
        ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), uuid);
        String encodeHexString = HEX.encodeHexString(SHA256.digest(archiveDetails.get()), false);
        String generateRemoteReadUri = ArchiveRemoteAccessSupport.get().generateRemoteReadUri(uuid);
        attachBaseRequest.put("readArchiveUri", generateRemoteReadUri);
        attachBaseRequest.put("sha256", encodeHexString);
        return attachBaseRequest;
    }

    /**
     * Final step of every parseSummary path. player and gameSummary are null when their lookups
     * failed, and the task always completes successfully with a summary parsed from the bundle.
     */
    void deliverSummary(TaskSource taskSource, Player player, GameSummary gameSummary, Bundle bundle) {
        ArchiveSummary fromBundle = ArchiveSummary.fromBundle(bundle, player, gameSummary);
        taskSource.setResult(fromBundle);
    }

    private boolean isSizeAllowed(ArchiveDetails archiveDetails) {
        try {
            // The limit is 1024 * 3 * 1024 = 3,145,728 bytes and is inclusive. A 3,145,729-byte
            // archive fails, and the callers report it as 7214.
            return archiveDetails.get().length <= 1024 * 3 * 1024;
        } catch (IOException e) {
            HMSLog.e("ArchivesClientImpl", "add archive meet IO exception");
            return false;
        }
    }

    /**
     * Checks run in a fixed order: null inputs (7001), then size (7214), then encoding (7001). The
     * failure is written into the given TaskSource, and the caller just returns its task. Passing
     * leaves the details encoded in place.
     */
    private boolean validateAddInput(ArchiveDetails archiveDetails, ArchiveSummaryUpdate archiveSummaryUpdate,
        TaskSource taskSource) {
        if (archiveDetails == null || archiveSummaryUpdate == null) {
            taskSource.setException(new ApiException(new Status(7001, "input cannot be null")));
            return false;
        } else if (!isSizeAllowed(archiveDetails)) {
            taskSource.setException(new ApiException(new Status(7214, "archive detail size is not support")));
            return false;
        } else if (!encodeDetails(archiveDetails)) {
            taskSource.setException(new ApiException(new Status(7001, "encode content fail")));
            return false;
        } else {
            return true;
        }
    }

    ArchivesClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
        this.activity = activity;
    }

    @Override
    public Task addArchive(ArchiveDetails archiveDetails, ArchiveSummaryUpdate archiveSummaryUpdate,
        boolean supportCache) {
        TaskSource taskSource = new TaskSource();
        // Access is checked before the inputs, so an access failure wins even when the inputs are
        // also invalid.
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        } else if (!validateAddInput(archiveDetails, archiveSummaryUpdate, taskSource)) {
            return taskSource.getTask();
        } else {
            // A thumbnail is optional. When one is given, its mime type must be JPG or PNG.
            Bitmap thumbnail = archiveSummaryUpdate.getThumbnail();
            String thumbnailData = null;
            if (thumbnail != null) {
                String encodeThumbnail = encodeThumbnail(thumbnail, archiveSummaryUpdate.getThumbnailMimeType());
                if (encodeThumbnail == null) {
                    Status status = new Status(7216, "mimeType can not be null or not support");
                    ApiException e = new ApiException(status);
                    taskSource.setException(e);
                    return taskSource.getTask();
                }
                thumbnailData = encodeThumbnail;
            }
            String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
                "game.addArchive",
                com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
            try {
                JSONObject buildAddRequest = buildAddRequest(archiveDetails, archiveSummaryUpdate, supportCache,
                    thumbnailData);
                return doGameServiceBusiness(
                    new ArchiveAddTaskApiCall("game.addArchive", buildAddRequest.toString(), reportEntry));
            } catch (JSONException e) {
                HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
                taskSource.setException(new ApiException(new Status(7001, "add archive parse json failed")));
                return taskSource.getTask();
            } catch (IOException e) {
                HMSLog.e("ArchivesClientImpl", "add archive meet IO exception");
                taskSource.setException(new ApiException(new Status(7001, "add archive meet IO exception")));
                return taskSource.getTask();
            }
        }
    }

    @Override
    public Task getArchiveSummaryList(boolean isRealTime) {
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.loadArchiveMetadataList",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        JSONObject request = new JSONObject();
        try {
            request = attachBaseRequest(request);
            // isRealTime is forwarded as given, and the service decides what it means.
            request.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "getArchiveSummaryList create jsonReq failed, isRealTime:" + isRealTime);
        }
        return doGameServiceBusiness(
            new ArchiveLoadTaskApiCall("game.loadArchiveMetadataList", request.toString(), reportEntry));
    }

    @Override
    public Task getLimitDetailsSize() {
        return queryLimit("maxUploadSize");
    }

    @Override
    public Task getLimitThumbnailSize() {
        return queryLimit("maxThumbnailSize");
    }

    @Override
    public Task getShowArchiveListIntent(String title, boolean allowAddButton, boolean allowDelete, int maxArchive) {
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.getSelectArchiveIntent",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        } else if (maxArchive > 0 || maxArchive == -1) {
            JSONObject request = new JSONObject();
            try {
                request = attachBaseRequest(request);
                request.put("title", title);
                request.put("allowAddButton", allowAddButton);
                request.put("allowDelete", allowDelete);
                request.put("maxArchive", maxArchive);
            } catch (JSONException e) {
                HMSLog.e("ArchivesClientImpl", "getShowArchiveListIntent create jsonReq failed");
            }
            return doGameServiceBusiness(
                new ShowArchiveListIntentTaskApiCall("game.getSelectArchiveIntent", request.toString(), reportEntry));
        } else {
            TaskSource taskSource = new TaskSource();
            Status status = new Status(7005, "input param is invalid");
            taskSource.setException(new ApiException(status));
            return taskSource.getTask();
        }
    }

    @Override
    public Task getThumbnail(String archiveId) {
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.getThumbnail",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        JSONObject request = new JSONObject();
        JSONObject attachBaseRequest = attachBaseRequest(request);
        try {
            // archiveId is not validated here. A null id is dropped from the JSON by org.json
            // rather than rejected.
            attachBaseRequest.put("archiveId", archiveId);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "getAchievementList cover image failed, params parse failed");
        }
        return doGameServiceBusiness(
            new ArchiveThumbnailTaskApiCall("game.getThumbnail", attachBaseRequest.toString(), reportEntry));
    }

    @Override
    public Task parseSummary(Bundle bundle) {
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        }
        TaskSource taskSource = new TaskSource();
        // A new players client is built with this client's activity and account, so the player
        // lookup uses the same sign-in.
        PlayersClientImpl playersClientImpl = new PlayersClientImpl(activity, authHuaweiId);
        playersClientImpl.getCurrentPlayer().addOnSuccessListener(new PlayerSuccessListener(this, taskSource, bundle))
            .addOnFailureListener(new PlayerFailureListener(this, taskSource, bundle));
        return taskSource.getTask();
    }

    @Override
    public Task removeArchive(ArchiveSummary archiveSummary) {
        String reportEntry = HiAnalyticsClient.reportEntry(getContext(),
            "game.deleteArchive",
            com.huawei.hms.jos.util.Utils.getSDKVersionCode(getContext()));
        ApiException checkAccess = checkAccess();
        if (checkAccess != null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(checkAccess);
            return taskSource.getTask();
        } else if (archiveSummary == null) {
            TaskSource taskSource = new TaskSource();
            taskSource.setException(getParamsInvalidException());
            return taskSource.getTask();
        } else {
            JSONObject attachBaseRequest = attachBaseRequest(new JSONObject());
            try {
                // The summary's id is sent as fileId and its file name as uniqueName.
                attachBaseRequest.put("fileId", archiveSummary.getId());
                attachBaseRequest.put("uniqueName", archiveSummary.getFileName());
            } catch (JSONException e) {
                HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
            }
            return doGameServiceBusiness(
                new ArchiveDeleteTaskApiCall("game.deleteArchive", attachBaseRequest.toString(), reportEntry));
        }
    }
}
