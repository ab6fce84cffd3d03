/*
 * Drives game-service sign-in through a singleton whose isInit, isLoginSuccess and failTimes flags
 * are shared by all the asynchronous callbacks. The order is init, which stores privacy consent,
 * then initSDK, whose success sets isInit, checks for an app update, shows the floating window and
 * calls login, which calls huaweiLogin. huaweiLogin tries a silent sign-in and on success calls
 * getGamePlayer, where login completes: isLoginSuccess is set, attribution is posted, the JS side
 * is told, and statistics and ads start. A silent failure can start an interactive sign-in with
 * reLogin. onActivityResult and reLoginOnActivityResult parse the Intent that sign-in activity
 * returns, then continue to getGamePlayer or report failure to JS.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class sdk_huawei {
    /**
     * Created on the first getInstance call; the callbacks read and write this one instance's
     * flags through sdk_huawei.this.
     */
    private static sdk_huawei _instance;
    /**
     * Set only in initSDK's success callback. While it is false huaweiLogin returns at once, so
     * login or delaySignIn before init does nothing.
     */
    public boolean isInit = false;
    /**
     * Set true in getGamePlayer's success callback and false when an interactive sign-in result
     * reports failure; once it is true huaweiLogin skips every further sign-in attempt.
     */
    public boolean isLoginSuccess = false;
    /**
     * Counts silent sign-in failures with status 2002. Only the first, seen at 0, triggers
     * reLogin; the count is only ever incremented, so later 2002 failures go straight to
     * setReloginTouch.
     */
    public int failTimes = 0;
    public static sdk_huawei getInstance() {
        if (_instance == null)
            _instance = new sdk_huawei();
        return _instance;
    }

    /**
     * Receives the update-check result. Only onUpdateInfo acts, showing the update dialog;
     * onMarketInstallInfo logs and the two error callbacks do nothing.
     */
    private static class UpdateCheckCallback implements CheckUpdateCallBack {

        private AppActivity activity = null;

        private UpdateCheckCallback(AppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent == null)
                return;
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // A missing extra or one of any other type is ignored, so no dialog appears.
            if (info instanceof ApkUpgradeInfo) {
                JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }


    /**
     * Called from initSDK's success callback; it checks against the current AppActivity and hands
     * the result to UpdateCheckCallback.
     */
    public  void checkUpdate() {
        AppActivity activity = AppActivity._appActivity;
        JosApps.getAppUpdateClient(activity).
                checkAppUpdate(activity, new UpdateCheckCallback(activity));

    }

    /**
     * Each call creates a new Timer, so huaweiLogin runs on that timer's thread rather than the
     * caller's thread. The timer ends with its task.
     */
    public void delaySignIn(long delay) {
        Log.d(GameConfig.TAG, "delaySignIn...");
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask(){
            @Override
            public void run() {
                huaweiLogin();
                timer.cancel();
            }
        };
        // The delay is in milliseconds. When it fires, huaweiLogin still checks isInit and
        // isLoginSuccess, so a call made too early or after login has no effect.
        timer.schedule(task, delay);
    }

    /**
     * Asks for the current player after a sign-in succeeds. The success callback is the only place
     * that marks login complete; the failure callback may restart init.
     */
    public void getGamePlayer(String authorizationCode) {
        // 获取PlayersClient对象
        Games.getPlayersClient(AppActivity._appActivity).getGamePlayer().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Player player = (Player) result;
                Log.d(GameConfig.TAG, "getGamePlayer: " + player.toString());
                player.getDisplayName(); // 玩家名称
                String unionId = player.getUnionId(); // unionId
                String openId = player.getOpenId(); // openId
                String playerId = player.getPlayerId(); // playerId

                Log.d(GameConfig.TAG, "playerId: " + playerId);
                Log.d(GameConfig.TAG, "unionId: " + unionId);
                Log.d(GameConfig.TAG, "openId: " + openId);
                // Set before any notification, so a huaweiLogin that runs after this point returns
                // early instead of signing in again.
                sdk_huawei.this.isLoginSuccess = true;

                // The attribution lookup and post run synchronously here, before JS hears about
                // the login; unionId is the user id it is posted with.
                throwin.getTrackId(GameConfig.APP_NAME, unionId);

                // unionId is the identity handed to JS and to Statistics; openId and playerId are
                // only logged.
                js_call.loginSuccess(unionId, null);

                {
                    Statistics.init();
                    Statistics.login(unionId);
                }

                ad_huawei.getInstance().initAd();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.d(GameConfig.TAG, "getGamePlayer: onFailure" + exception.toString());
                // Other exception types and other status codes are only logged, leaving login
                // unfinished until something calls huaweiLogin again.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    // Codes 7400 or 7018 re-run initSDK, and its success path calls login again.
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        sdk_huawei.this.initSDK();
                    }
                }
            }
        });

    }

    /**
     * Builds game-scope auth params that also request an authorization code; huaweiLogin uses them
     * for the silent sign-in.
     */
    public AccountAuthParams getHuaweiIdParams() {
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams();
        return params;
    }

    public void huaweiLogin() {
        Log.d(GameConfig.TAG, "huaweiLogin...");
        AppActivity activity = AppActivity._appActivity;
        if (!isInit)
            return;
        if (isLoginSuccess)
            return;

        // The silent sign-in shows no UI. On success the account's authorization code is passed to
        // getGamePlayer; on failure the status code chooses between an interactive retry and
        // asking JS for the relogin control.
        AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                AuthAccount authAccount = (AuthAccount) result;
                String authorizationCode = authAccount.getAuthorizationCode();
                Log.d(GameConfig.TAG, "Authentication succeeded.");
                Log.d(GameConfig.TAG, "display:" + authAccount.getDisplayName());
                getGamePlayer(authorizationCode);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Non-ApiException failures and status codes other than 2002 and 2012 are only
                // logged, with no retry.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    Log.d(GameConfig.TAG, "signIn failed:" + statusCode);
                    Log.d(GameConfig.TAG, "start getSignInIntent");
                    if (statusCode == 2002) {
                        // first failure retries with the interactive sign-in, later ones ask the user
                        if (failTimes == 0) {
                            ++failTimes;
                            reLogin();
                        } else {
                            js_call.setReloginTouch();
                        }
                    } else if (statusCode == 2012) {
                        js_call.setReloginTouch();
                    }

                }
            }
        });
    }

    /**
     * Entry point: writes privacyPass as true through SpUtils before starting SDK init.
     */
    public void init() {
        Log.d(GameConfig.TAG, "sdk_huawei init...");
        SpUtils.getInstance().putBoolean("privacyPass", true);
        initSDK();
    }

    public void initSDK() {
        Log.d(GameConfig.TAG, "sdk_huawei initSDK...");
        final AppActivity activity = AppActivity._appActivity;
        // Init takes the default game params as they are, whereas the sign-in calls build params
        // that add an authorization-code request.
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);
        AppParams appParams =
                new AppParams(params,
                        new AntiAddictionCallback() {
                            @Override
                            public void onExit() {
                                // 游戏退出的回调，建议游戏开发者在此处调用游戏的退出接口。
                            }
                        });
        // isInit must be set before login() runs, or huaweiLogin's guard would return without
        // signing in.
        appsClient.init(appParams).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Log.d(GameConfig.TAG, "init success");
                sdk_huawei.this.isInit = true;
                checkUpdate();
                Games.getBuoyClient(activity).showFloatWindow();
                login();
            }
        }).addOnFailureListener(new OnFailureListener() {
                  public void onFailure(Exception exception) {
            if (exception instanceof ApiException) {
                int result = ((ApiException)exception).getStatusCode();
                Log.d(GameConfig.TAG, "init statusCode : " + result);
                // Only status 907135003 retries, by calling initSDK again at once; 7401, 7002 and
                // all other codes are only logged, so isInit stays false.
                if(result == 7401){
                    Log.i(GameConfig.TAG, "has reject the protocol");
                } else if (result == 7002) {
                    Log.i(GameConfig.TAG, "Network error");
                } else if (result == 907135003) {
                    Log.d(GameConfig.TAG, "init statusCode=" + result);
                    sdk_huawei.this.initSDK();
                }
            }
        }
        });
    }

    public void login() {
        Log.d(GameConfig.TAG, "sdk_huawei run login...");
        huaweiLogin();
    }

    /**
     * Parses the result Intent of an interactive sign-in. Status 0 continues to getGamePlayer; any
     * other status clears isLoginSuccess and asks JS to show the failure and the relogin control.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(GameConfig.TAG, "onActivityResult...");
        // 使用intent获取帐号信息
        if (data == null) {
            Log.d(GameConfig.TAG, "signIn intent is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.d(GameConfig.TAG, "SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            // 判断login接口调用是否成功。
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.d(GameConfig.TAG, "Sign in success.");
                getGamePlayer(signInResult.getAccount().getAuthorizationCode());
            } else {
                Log.d(GameConfig.TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                isLoginSuccess = false;
                js_call.loginFail();
                js_call.setReloginTouch();
            }
        } catch (JSONException e) {
            Log.d(GameConfig.TAG, "Failed to convert json from signInResult.");
        }
    }

    /**
     * Opens the interactive sign-in screen with request code 8888, using the same params as
     * getHuaweiIdParams. The Intent this activity returns is what onActivityResult and
     * reLoginOnActivityResult parse.
     */
    public void reLogin() {
        Log.d(GameConfig.TAG, "sdk_huawei run reLogin...");
        Activity activity = AppActivity._appActivity;
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setAuthorizationCode()
                .createParams();
        Intent signInIntent = AccountAuthManager.getService(activity, params).getSignInIntent();
        activity.startActivityForResult(signInIntent, 8888);
    }

    /**
     * Handles a sign-in result the same way as onActivityResult, except that a JSON parse error
     * also calls setReloginTouch, so the player is offered a retry.
     */
    public void reLoginOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(GameConfig.TAG, "reLoginOnActivityResult...");
        // 使用intent获取帐号信息
        if (data == null) {
            Log.d(GameConfig.TAG, "signIn intent is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.d(GameConfig.TAG, "SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            // 判断login接口调用是否成功。
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.d(GameConfig.TAG, "Sign in success.");
                getGamePlayer(signInResult.getAccount().getAuthorizationCode());
            } else {
                Log.d(GameConfig.TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                isLoginSuccess = false;
                js_call.loginFail();
                js_call.setReloginTouch();
            }
        } catch (JSONException e) {
            Log.d(GameConfig.TAG, "Failed to convert json from signInResult.");
            js_call.setReloginTouch();
        }
    }
}
