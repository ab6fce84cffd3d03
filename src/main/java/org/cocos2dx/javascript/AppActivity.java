/*
 * Hosts the Cocos2d-x game and gives the JavaScript side static entry points for device info, ads,
 * in-app purchases, sign-in and analytics; replies go back through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread. Start-up runs from onCreate. Once the
 * privacy protocol is accepted (kept as "acceptedProtocol" in the "atw" preferences), it calls
 * initAllSDK, then the permission checks, initWithAds and initAds, which create the splash, reward
 * and native ads and set mPermissionStatus. Almost all state is static and reached through
 * mInstance and mContext, so every static helper needs onCreate to have run first. Analytics
 * events wait in static lists until RqGame returns a player id, then sendAllEvent sends them. A
 * purchase goes DoBilling, then onActivityResult, then deliverProduct, and queryPurchases delivers
 * again any order still owned.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cocos.game.NativeViewFactory;
import com.dreamgame.fruitbubble.huawei.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.iap.common.CipherUtil;
import com.huawei.iap.common.DeliveryUtils;
import com.huawei.iap.common.ExceptionHandle;
import com.huawei.iap.common.IapApiCallback;
import com.huawei.iap.common.IapRequestHelper;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.rqsdk.rqgame.RqGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {

    private static String TAG = "AppActivity";

    /************************** Google *******************/
    public static String mADID = "0";
    public static String mAndroidChannel = "huawei";
    /**
     * Set to this in onCreate together with mInstance; this typed copy is used where instance
     * methods of AppActivity are needed.
     */
    private static AppActivity mContext;
    private static Cocos2dxActivity mInstance;

    /**
     * Returns the ISO language code of the default locale, such as "zh" or "en", with no fallback.
     */
    public static String GetCurrentPlatformLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language;
    }

    /**
     * Returns the region code of the default locale, which can be an empty string when the locale
     * has no country.
     */
    public static String GetCurrentPlatformCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country;
    }

    /**
     * Builds the id only once per process. With channel "huawei", 32 hex digits from the dashless
     * UUID and a 13-digit time, the result is 6 + 32 + 13 = 51 characters, and later calls return
     * the same string.
     */
    public static String GetPlatformUniqueID() {
        // 生成自定义设备标识，无需权限：渠道名 + UUID + 时间戳
        if (mADID.equals("0")) {
            // Adds 0 to 999 ms of random jitter to the current time in milliseconds.
            long time = System.currentTimeMillis() + new Random().nextInt(1000);
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            mADID = mAndroidChannel + uuid + time;
        }
        return mADID;
    }

    public static String GetAndroidChannel() {
        Log.d(TAG, "channel =" + mAndroidChannel);
        return mAndroidChannel;
    }

    /**
     * Prefixes the versionName with the channel, so versionName "2.1" gives "huawei_2.1". If the
     * lookup throws, the empty string is returned.
     */
    public static String GetPlatformVersion() {
        String packageName = "";
        String mAppVersion = "";
        try {
            packageName = mInstance.getPackageName();
            mAppVersion = mInstance.getPackageManager().getPackageInfo(packageName, 0).versionName;
            mAppVersion = mAndroidChannel + "_" + mAppVersion;
        } catch (Exception e) {
        }
        return mAppVersion;
    }

    /**
     * Same lookup as GetPlatformVersion but without the channel prefix; it also gives "" on
     * failure.
     */
    public String GetAppVersion() {
        String packageName = "";
        String mAppVersion = "";
        try {
            packageName = mInstance.getPackageName();
            mAppVersion = mInstance.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {

        }
        return mAppVersion;
    }

    /**
     * Returns the integer versionCode, or 0 if the package lookup throws; the value is logged at
     * error level on every call.
     */
    public static int GetPlatformVersionNo() {
        String packageName = "";
        int mAppVersion = 0;
        try {
            packageName = mInstance.getPackageName();
            mAppVersion = mInstance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
        }
        Log.e(TAG, "Vesion:" + mAppVersion);
        return mAppVersion;
    }

    public static final String GOOGLE_MARKET_PREFIX = "market://details?id=";

    /**
     * Opens any URI string with ACTION_VIEW. A parse failure, or no activity to handle it, is
     * swallowed, so the game gets no signal that nothing opened.
     */
    public static void GoogleOpenUrl(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            mInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last saved pause or exit time in epoch seconds as a string, or "0" if nothing
     * was stored. onPause and the exit dialog write it.
     */
    public static String getLastExitTimer() {
        SharedPreferences preferences = mInstance.getSharedPreferences("atw", Context.MODE_PRIVATE);
        String lasttime = preferences.getString("lastExitTimer", "0");
        Log.d(TAG, "lasttime:" + lasttime);
        return lasttime;
    }

    public static void GoogleShare() {

    }

    /**
     * The dialog is built on the UI thread because the caller may be the GL thread. Only the
     * confirm button ends the process.
     */
    public static void GoogleExitGame() {

        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 退出游戏
                new AlertDialog.Builder(mInstance)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("是否退出游戏？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 记录退出时间
                                long timer = System.currentTimeMillis() / 1000;
                                SharedPreferences preferences = mInstance.getSharedPreferences("atw", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("lastExitTimer", Long.toString(timer));
                                //提交修改
                                editor.commit();

                                mInstance.finish();
                                System.exit(0);

                            }


                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }


                        })
                        .show().setCanceledOnTouchOutside(false);
            }
        });
    }

    public static void GoogleLike() {
        // Restricts the market intent to the app-market package, so without that store installed
        // the ActivityNotFoundException is swallowed and nothing opens.
        viewInMarket(mContext, mInstance.getPackageName(), "com.huawei.appmarket");
    }

    public static void GoogleShowMoreGame() {

    }

    public static void GoogleShowInterstitial(int index) {

    }

    /**
     * Moves 0→2 when a load starts, 2→3 when onAdLoaded fires, or 0→1 when a load is asked for
     * before permissions. State 1 makes initAds run loadSplashAd("open") later.
     */
    private static int splasShowStatus = 0; // 0-未请求 1-权限未就绪时已请求 2-加载中 3-已加载

    /**
     * The last native ad that finished loading. showNativeAd only shows this cached ad; it never
     * starts a load itself.
     */
    private static NativeAd mNativeAd;
    /**
     * Set only by the JosApps init success callback; signIn and showFloatWindowNewWay do nothing
     * while it is false.
     */
    private static boolean mSDKhasInit = false;

    private static final String SPLASH_TAG = "SplashADDebug";
    private static final String NATIVE_TAG = "NativeADDebug";

    /**
     * Becomes true only in initAds. loadSplashAd, showBanner and getAdState treat false as "ads
     * not allowed yet".
     */
    private static boolean mPermissionStatus = false;
    private static boolean mProtocolStatus = false;
    /**
     * Starts true, so onResume shows no resume ads until showBanner, hideBanner, onAdEvent(1) or
     * saveLocalData(false, …) clears it.
     */
    private static boolean mhasRemoveAds = true;


    /**
     * Pause time when leaving app to show splash screen.
     */
    public static long mPauseTimer = 0;
    /**
     * Splash timeout in milliseconds (10 000); after it, timeoutHandler may hide the splash.
     */
    private static final int AD_TIMEOUT = 10 * 1000;
    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * Splash context
     */
    private static RelativeLayout splashAdContainer;
    public static SplashView mSplashAdView;
    /**
     * Guard for jump: true after onPause, onStop or a completed jump, so repeated triggers hide
     * the splash once. onResume and onAdDismissed reset it.
     */
    private static boolean hasPaused;
    /**
     * False only while a splash load is in progress or showing. Load failure, jump, denied
     * permissions and onCloseDlg set it back to true.
     */
    private static boolean mSplashAdFinished = true;  //是否广告关闭了

    public static RewardAd mRewardVideoAd;
    public static RewardAdStatusListener mRewardListener;
    /**
     * The value getAdState last computed: 1 when a reward video is ready, 0 otherwise.
     */
    public static int sVideoADStatus = 0;
    /**
     * Play outcome reported to the game: 0 while pending, 1 once onRewarded fired, 2 for a failed
     * show or a close before the reward.
     */
    public static int sVideoADPlayStatus = 0;
    /**
     * Set to 1 by onRewardedLoaded. It is reset to 0 on each createRewardAd and PlayVideoAD, so
     * getAdState reports 0 between plays until the next load finishes.
     */
    public static int sVideoADLoadStatus = 0;

    /**
     * These situation strings travel with each analytics event, so the event shows which game
     * moment asked for the ad.
     */
    public static String splashSituation = "open";
    public static String sNativeSituation = "open";
    public static String sVideoSituation = "open";
    public static String sIconSituation = "level_map";
    public static String sInADSituation = "open";
    public static String sInVideoADSituation = "open";

    /**
     * Stored by setNativeCloseScale; it is an instance field, so it lives on mContext.
     */
    public float mNativeBtnScale = 1.0f;
    /**
     * Only adType 2 (reward video) is checked. Any other type returns 0. Example: permission
     * granted, load status 1 and isLoaded() true give 1; missing any of these gives 0.
     */
    public static int getAdState(int adType) {
        if (adType == 2) {
            sVideoADStatus = 0;
            if (!mPermissionStatus) {
                return sVideoADStatus;
            }
            if (mRewardVideoAd != null && sVideoADLoadStatus == 1) {
                if (mRewardVideoAd != null && mRewardVideoAd.isLoaded()) {
                    sVideoADStatus = 1;
                }
            }
            return sVideoADStatus;
        }
        return 0;
    }

    /**
     * Example: status 1 and adType 3 make the script AdJavaCall.setRewardAdStatus('1','3'). Both
     * values are sent as quoted strings.
     */
    public static void rewardAdCallBack(final int status, final int adType) {
        if (adType == 3) { // 激励也调用这个函数，只过滤native的log
            Log.d("rewardAdCallBack", "nativeclose");
        }
        // JavaScript runs on the Cocos GL thread, so the call is posted there from the ad callback
        // threads.
        mInstance.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdJavaCall.setRewardAdStatus('" + status + "','" + adType + "')");
            }
        });
    }

    /**
     * Always reports true; no splash state is consulted.
     */
    public static boolean getSplashStatus() {
        return true;
    }

    /**
     * Ignores its argument and returns 0.
     */
    public static int onCallFromGame(String s) {
        return 0;
    }
    /**************************************/



    @Override
    protected void onCreate(Bundle bundle) {
        super.setEnableVirtualButton(false);
        super.onCreate(bundle);

        // A second launch onto an existing task returns here before mInstance and mContext are
        // assigned, so the static helpers keep the instance that set them first.
        if (!isTaskRoot()) {// 非任务根Activity时不再初始化
            return;
        }

        mInstance = this;
        mContext = this;

        // The protocol flag survives restarts in preferences, so a returning user goes straight to
        // SDK init without the dialog.
        SharedPreferences preferences = getSharedPreferences("atw", Context.MODE_PRIVATE);
        String hasAccepted = preferences.getString("acceptedProtocol", "false");
        if(hasAccepted.equals("true")) {
            Log.d(TAG, "acceptedProtocol: true");
            mProtocolStatus = true;
            initAllSDK();
        }

        // IAP Init
        queryIsReady();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                initIAP();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task,2000);

    }

    /**
     * Order matters: SdkInit starts the JosApps init, TAEvent is built before anything can send
     * through it, checkAndInit starts the permission and ad path, and the RqGame pid is requested
     * 1000 ms after RqGame.init.
     */
    private static void initAllSDK() {
        mContext.SdkInit();
        TAEvent = new TAEventActivity();
        TAEvent.init(mContext);
        // Tags analytics with the channel-prefixed version, such as "huawei_2.1".
        TAEvent.setVersionCode(GetPlatformVersion());
        mContext.checkAndInit();

        int versionCode = GetPlatformVersionNo();
        boolean isDebug = true;
        RqGame.init(mContext, "https://ad.game-studio.example:11079", RqGame.Source.huawei, "sghuawei", versionCode, isDebug, true);
        // The pid callback calls setRQgamePid, which sends all events buffered until then.
        mContext.delayGetPid(1000);
    }

    public static TAEventActivity TAEvent;

    /**
     * Each call creates its own Timer thread, which stays alive after the task runs.
     */
    public void delayGetPid(long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getRqGamePid();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, delay);
    }



    //获取玩家pid
    private void getRqGamePid() {
        Log.i(TAG, "getRqGamePid >>>>>>>>>>>>>>>>>>>>>>>>>>");
        // The callback may arrive on a non-UI thread; setRQgamePid only touches static fields and
        // TAEvent.
        RqGame.getPid(new RqGame.GetPidCallback() {
            @Override
            public void complete(int pid, boolean newPid, boolean newDeviceId) {
                setRQgamePid(pid);
                Log.i(TAG, "获取玩家pid返回结果pid:"+pid+", newPid:"+newPid+", newDeviceId:"+newDeviceId);
            }
        });
    }

    /**
     * 读取本地保存的状态并按需初始化广告
     */
    public void getLocalData() {
        SharedPreferences preferences = getSharedPreferences("atw", Context.MODE_PRIVATE);
        boolean hasAccepted = preferences.getString("acceptedProtocol", "false").equals("true");
        // Always true here, so any branch that reaches initWithAds starts the ads.
        Boolean isGranted = true;
        if (hasAccepted) {
            Log.d(TAG, "acceptedProtocol: true");
            mProtocolStatus = true;
        }
        if (preferences.getString("hasRemoveAds", "false").equals("true")) {
            Log.d(TAG, "hasRemoveAds: true");
            mhasRemoveAds = true;
        }
        if (preferences.getString("NativePrior", "false").equals("true")) {
            Log.d(TAG, "NativePrior: true");
            mNativePrior = true;
        }
        String hasPermissions = preferences.getString("hasPermissions", "false");
        if (Build.VERSION.SDK_INT >= 23) {
            if (mProtocolStatus) {
                if (hasPermissions.equals("false")) {
                    mContext.checkAndInit();
                } else {
                    initWithAds(isGranted);
                }
            }
        } else {
            initWithAds(isGranted);
        }
    }

    /**
     * SDK初始化
     */
    public void SdkInit() {
        Log.d("AppActivity", "SdkInit");
        JosAppsClient appsClient = JosApps.getJosAppsClient(mInstance);
        ResourceLoaderUtil.setmContext(this);
        // The anti-addiction callback's onExit finishes the activity and ends the process.
        appsClient.init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.d("AppActivity", "onExit");
                mInstance.finish();
                System.exit(0);
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("AppActivity", "init success");
                // Must be set before checkUpdate and showFloatWindowNewWay, which both depend on
                // it.
                mSDKhasInit = true;
                checkUpdate();
                showFloatWindowNewWay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    // Status 7401 is logged as the protocol being rejected, and the process exits.
                    if (statusCode == 7401) {
                        Log.d("AppActivity", "has reject the protocol");
                        mInstance.finish();
                        System.exit(0);
                    } else if (statusCode == 907135003) {
                        Log.d("AppActivity", "init statusCode=" + statusCode);
                        SdkInit();
                    }
                }
            }
        });
    }

    /**
     * 登陆延时处理
     */
    public void delaySignIn(long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                signIn();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, delay);
    }

    /**
     * 延时加载开屏广告
     */
    public static void delayLoadSplash(long delay, final String stituation) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.loadSplashAd(stituation);
                    }
                });
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, delay);
    }

    /**
     * Instance field read by SdkInit when it builds AppParams; it is set when the activity object
     * is created, before onCreate.
     */
    AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

    /**
     * Called from the init success callback and from every onResume; before init succeeds it
     * returns without showing anything.
     */
    private void showFloatWindowNewWay() {
        if(!mSDKhasInit) {
            return;
        }
        Games.getBuoyClient(this).showFloatWindow();
    }

    private void hideFloatWindowNewWay()
    {
        Games.getBuoyClient(this).hideFloatWindow();
    }

    /**
     * UpdateCallBack shows the update dialog only when the reply carries upgrade info.
     */
    public void checkUpdate() {
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack(this));
    }

    /**
     * Keeps the activity to show the dialog. Only onUpdateInfo acts; market install info is just
     * logged and the store error callbacks are empty.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private AppActivity apiActivity;

        private UpdateCallBack(AppActivity activity) {
            this.apiActivity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // The extra is checked with instanceof, so a null or other type skips the dialog.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    JosApps.getAppUpdateClient(apiActivity)
                            .showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
                }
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
     * 跳转到应用市场的本应用页面
     * @param context
     * @param appPackageName
     */
    public static void viewInMarket(Context context, String appPackageName, String marketPkg) {
        String str = GOOGLE_MARKET_PREFIX + appPackageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(str));
        if (marketPkg != null) {
            intent.setPackage(marketPkg);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }

    /**
     * Creates no ad view. On the UI thread it locks the orientation, hides the status bar and, on
     * API 19+, makes the navigation bar translucent before the splash loads.
     */
    public static void createSplashAd() {
        Log.d(SPLASH_TAG, "createSplashAd");
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                // Hide the status bar.
                mInstance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Translucent navigation bar.
                    mInstance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        });
    }

    /**
     * Must run on the UI thread because it adds views. It returns early without permission or in
     * multi-window mode, and otherwise starts a load with a 10 s timeout.
     */
    public static void loadSplashAd(final String stituation) {
        if (!mPermissionStatus) {
            // State 1 records that a splash was asked for before permission, so initAds shows it
            // later.
            splasShowStatus = 1;
            return;
        }
        Log.d(SPLASH_TAG, "loadSplashAd:" + stituation);
        mSplashAdFinished = false;
        splasShowStatus = 2;
        splashSituation = stituation;
        // In multi-window mode the splash is skipped: jump marks it finished without loading
        // anything.
        if (isMultiWin()) {
            jump();
            return;
        }
        HiAd.getInstance(mInstance).enableUserInfo(true);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        // Each call adds a new full-screen container over the game; jump only hides it and does
        // not remove it.
        splashAdContainer = new RelativeLayout(mInstance);
        mInstance.addContentView(splashAdContainer, params);
        View view = LayoutInflater.from(mInstance).inflate(R.layout.activity_splash, null);

        // Set the slogan and logo.
        mSplashAdView = view.findViewById(R.id.splash_ad_view);
        // getScreenOrientation returns an ActivityInfo constant. Portrait is 1 in both
        // ActivityInfo and Configuration, so this test picks the portrait branch.
        int orientation = mContext.getScreenOrientation();
        String adId = mInstance.getString(R.string.ad_id_splash); // 竖屏开屏id
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏逻辑
            mSplashAdView.setSloganResId(R.drawable.default_slogan);
        } else { // 横屏逻辑
            mSplashAdView.setSloganResId(R.drawable.default_slogan_landscape);
            // Landscape uses its own ad unit id as well as the landscape slogan.
            adId = mInstance.getString(R.string.ad_id_splash_landscape);
        }
        // 广告开屏图
        mSplashAdView.setSloganResId(R.mipmap.splashbg);
        // 应用图标
        mSplashAdView.setLogoResId(R.mipmap.ic_launcher);
        mSplashAdView.setMediaNameResId(com.rqsdk.rqgame.R.string.app_name);
        splashAdContainer.addView(view);

        SplashView.SplashAdLoadListener adListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                // State 3 lets onResume hide a loaded splash when the app comes back. Load success
                // and show are logged together here.
                splasShowStatus = 3;
                Log.e(SPLASH_TAG, "onAdLoaded");
                sendAdEvent(AdParameter.Event_ad_load_successed, "splash", splashSituation);
                sendAdEvent(AdParameter.Event_ad_show, "splash", splashSituation);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(SPLASH_TAG, "onAdFailedToLoad: " + errorCode);
                // Failure marks the splash finished, but its container stays until jump or the
                // timeout hides it.
                mSplashAdFinished = true;
                sendAdEvent(AdParameter.Event_ad_load_failed, "splash", splashSituation);
            }

            @Override
            public void onAdDismissed() {
                Log.e(SPLASH_TAG, "onAdDismissed");
                // Clears the guard so jump runs even if a pause happened while the ad was shown.
                hasPaused = false;
                jump();
            }
        };

        // Obtain the SplasView object.
        mSplashAdView = view.findViewById(R.id.splash_ad_view);
        mSplashAdView.load(adId, orientation, new AdParam.Builder().build(), adListener);
        sendAdEvent(AdParameter.Event_ad_load_start, "splash", splashSituation);
        // 在规定时间内没有广告下发或其他失败处理
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    /**
     * Obtain the activity orientation.
     *
     * @return Screen orientation.
     */
    private int getScreenOrientation() {
        int orientation;
        // Check the device orientation and set it to the advertising orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    /**
     * Check whether the application is displayed in the multi-screen mode.
     *
     * @return The multi-screen check result.
     */
    private static boolean isMultiWin() {
        // isInMultiWindowMode exists only from API 24, so the version check must run first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mInstance.isInMultiWindowMode();
    }

    /**
     * On timeout the splash is hidden only if the window has focus; if another window has focus,
     * the splash stays until resume or dismissal.
     */
    private static Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mInstance.hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    /**
     * The hasPaused guard makes repeated triggers (timeout, dismissal, resume) hide the splash
     * once and mark it finished once.
     */
    private static void jump() {
        if (!hasPaused) {
            hasPaused = true;
            Log.e(SPLASH_TAG, "jump into application");
            if (splashAdContainer != null) {
                splashAdContainer.setVisibility(View.GONE);
            }
            mSplashAdFinished = true;
        }
    }

    public static AdIds.AdId curNativeAdId;
    /**
     * Buffers of JSON event strings kept until the RqGame pid arrives; each send helper adds to
     * its list while unique_pid is still "", and sendAllEvent empties them.
     */
    public static List<String> adList = new ArrayList<>();
    public static List<String> goldEventList = new ArrayList<>();
    public static List<String> timeEventList = new ArrayList<>();
    public static List<String> otherEventList = new ArrayList<>();
    public static List<String> userEventList = new ArrayList<>();
    public static List<String> levelEventList = new ArrayList<>();
    public static List<String> iapEventList = new ArrayList<>();

    /**
     * Set by level pause and by native-mode resume; when true, the next native load failure shows
     * a splash instead and clears the flag.
     */
    private static boolean mNeedShowSplash = false;//原生广告加载失败时是否改为开屏

    /**
     * Only loads and caches the ad into mNativeAd; showNativeAd displays it later. Each call sends
     * one load-start event and then either a success or a failure event.
     */
    private static void loadNativeAd() {
        Log.d(TAG, "loadNativeAd >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        // 1. 初始化广告加载器。
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mInstance, AdParameter.Native_Id);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                sendAdEvent(AdParameter.Event_ad_load_successed, "nativeAd", sNativeSituation);
                mNeedShowSplash = false;
                Log.d(TAG, " onAdsLoaded");
                nativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Log.d(TAG, "onAdDisliked >>>");
                        // Disliking the ad removes the overlay and reports a close (1,3) to the
                        // game.
                        removeNativeAd();

                    }
                });
                // A newer ad replaces the cached one; the older NativeAd is no longer referenced
                // here.
                mNativeAd = nativeAd;

            }

        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                sendAdEvent(AdParameter.Event_ad_load_failed, "nativeAd", sNativeSituation);
                // The fallback runs only when a caller asked for it, and it resets the flag so one
                // failure gives at most one splash.
                if (mNeedShowSplash) {//加载失败时改为开屏
                    Log.e(TAG, " onAdFailed");
                    loadSplashAd(sNativeSituation);
                    mNeedShowSplash = false;
                }
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
            }
        });

        // 2. 设置广告请求参数。
        // 设置视频配置
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        // 信息流选项配置
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration) // 设置视频配置
                .setRequestMultiImages(true) // 请求多张图片
                .setChoicesPosition(1)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeAdConfiguration).build();

        // 3. 创建一个广告请求对象。
        AdParam adParam = new AdParam.Builder().build();
        // 4. 发起原生广告请求。
        nativeAdLoader.loadAd(adParam);
        sendAdEvent(AdParameter.Event_ad_load_start, "nativeAd", sNativeSituation);
    }

    private static RelativeLayout mNativeAdContainer;

    /**
     * hideBanner runs first, and that also sets mhasRemoveAds to false, so showing a native ad
     * turns resume ads back on. With no cached ad it returns without telling the game.
     */
    private static void showNativeAd() {
        hideBanner();
        Log.d(TAG, "showNativeAd >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (mNativeAd == null) {
            return;
        }
        addNativeAdView(mNativeAd);
    }


    /**
     * 新版本接口显示原生广告样式
     *
     * @param nativeAd
     */
    private static void addNativeAdView(NativeAd nativeAd) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mNativeAdContainer = new RelativeLayout(mInstance);
        mNativeAdContainer.setGravity(Gravity.CENTER);
        // ARGB 0x7f000000 is black at about half opacity, dimming the game behind the ad.
        mNativeAdContainer.setBackgroundColor(0x7f000000);
        mInstance.addContentView(mNativeAdContainer, params);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // dimmed area are consumed and do not reach the game.
        mNativeAdContainer.setOnClickListener(null);
        View nativeAdView = createNativeView(nativeAd, mNativeAdContainer);
        if (nativeAdView == null) {
            // No template for this creative type: the overlay goes again, as with no cached ad.
            mNativeAdContainer.setVisibility(View.GONE);
            mNativeAdContainer = null;
            return;
        }
        // Templates without a btn_close view leave the overlay closable only through dislike,
        // removeNativeAd or onResume.
        ImageButton button = nativeAdView.findViewById(R.id.btn_close);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNativeAdContainer != null) {
                        mNativeAdContainer.removeAllViews();
                        mNativeAdContainer.setVisibility(View.GONE);
                        mNativeAdContainer = null;
                        Log.d(NATIVE_TAG, "native closed");
                        rewardAdCallBack(1, 3);
                    }
                }
            });
        }

        // The show and show-success events are sent together once the template view is attached.
        if (nativeAdView != null) {
            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.addView(nativeAdView);
            sendAdEvent(AdParameter.Event_ad_show, "nativeAd", sNativeSituation);
            sendAdEvent(AdParameter.Event_ad_show_successed, "nativeAd", sNativeSituation);
        }
    }

    // 按素材类型选择原生广告模板
    private static View createNativeView(NativeAd nativeAd, ViewGroup parent) {
        int createType = nativeAd.getCreativeType();
        Log.i(TAG, "Native ad createType is " + createType);
        switch (createType) {
            case 2:
            case 102:
                return NativeViewFactory.createImageOnlyAdView(nativeAd, parent);
            case 3:
            case 6:
                return NativeViewFactory.createMediumAdView(nativeAd, parent);
            case 103:
            case 106:
                return NativeViewFactory.createAppDownloadButtonAdView(nativeAd, parent);
            case 7:
            case 107:
                return NativeViewFactory.createSmallImageAdView(nativeAd, parent);
            case 8:
            case 108:
                return NativeViewFactory.createThreeImagesAdView(nativeAd, parent);
            default:
                return null;
        }
    }

    /**
     * True while an overlay is on screen, whether or not its template view is loaded.
     */
    public static boolean hasNativeAd() {
        return mNativeAdContainer != null;
    }
    /**
     * The removal runs later on the UI thread and always reports a close (1,3) to the game.
     */
    public static void removeNativeAd() {
        if (mNativeAdContainer != null) {
            mInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNativeAdContainer.removeAllViews();
                    mNativeAdContainer.setVisibility(View.GONE);
                    mNativeAdContainer = null;
                    rewardAdCallBack(1, 3);
                }
            });
        }
    }

    public static BannerView mBannerView;

    /**
     * Must run on the UI thread: it adds a full-width banner docked at the bottom centre, then
     * starts the first load.
     */
    public static void createBannerAd() {
        Log.d(TAG, "createBannerAd >>>>>>>>>>>>>>>>>>>>>>");
        mBannerView = new BannerView(mInstance);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mInstance.addContentView(mBannerView, params);

        loadBannerAd();
    }

    /**
     * Requires mBannerView to exist. It sets the ad unit, the 360×57 size and a 30 s refresh
     * before requesting an ad.
     */
    public static void loadBannerAd() {
        Log.d(TAG, "loadBannerAd >>>>>>>>>>>>>>>>>>>>>>");
        HiAd.getInstance(mInstance).enableUserInfo(true);
        mBannerView.setAdId(AdParameter.Banner_Id); // Banner广告id
        mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57); // 广告尺寸
        mBannerView.setBannerRefresh(30); // 刷新间隔

        // 设置广告请求参数。
        AdParam adParam = new AdParam.Builder().build();
        // 发起广告请求。
        mBannerView.loadAd(adParam);

    }

    /**
     * Every call replaces mRewardVideoAd with a new object and resets the load status. The load
     * starts on the UI thread after the object exists.
     */
    public static void createRewardAd() {
        HiAd.getInstance(mInstance).enableUserInfo(true); // 设置用户权限
        // 创建一个激励广告对象。
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoAd = new RewardAd(mInstance, AdParameter.Vedio_Id);
                sVideoADLoadStatus = 0;

                loadRewardAd();
            }
        });
    }

    /**
     * Reuses the current mRewardVideoAd, so createRewardAd must have run once. Success sets
     * sVideoADLoadStatus to 1; failure schedules a retry.
     */
    static void loadRewardAd() {
        Log.d(TAG, "loadRewardAd >>>>>>>>>>>>>>>>>>>>>");
        // 创建一个广告加载监听器对象。
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.d(TAG, "onRewardedLoaded");
                sVideoADLoadStatus = 1;
                sendAdEvent(AdParameter.Event_ad_load_successed, "rewarded_video", sVideoSituation);

            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                sendAdEvent(AdParameter.Event_ad_load_failed, "rewarded_video", sVideoSituation);
                // Each failure schedules another load 12 000 ms later on a Timer thread that ends
                // with it, with no retry limit.
                reloadRewardAd(1000 * 12l);
                Log.d(TAG, "onRewardAdFailedToLoad " + errorCode);
            }
        };

        // 加载激励广告。
        mRewardVideoAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
        sendAdEvent(AdParameter.Event_ad_load_start, "rewarded_video", sVideoSituation);
    }

    /**
     * Resets all three status fields. If no ad is loaded the call does nothing, and the game gets
     * no callback for this play.
     */
    public static void PlayVideoAD(final String video) {
        Log.d(TAG, "PlayVideoAD >>>>>>>>>>>>>>>>>>");
        sVideoADStatus = 0;
        sVideoADPlayStatus = 0;
        sVideoADLoadStatus = 0;
        sVideoSituation = video;
        // 展示激励广告。
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isLoaded()) {
                mRewardVideoAd.show(mInstance, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdOpened() {
                        // Opening the ad is recorded as a click event.
                        sendAdEvent(AdParameter.Event_ad_click, "rewarded_video", sVideoSituation);
                        Log.d(TAG, "onRewardAdOpened");
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        // A failed show reports status 2 with adType 2, then starts a fresh load.
                        sVideoADPlayStatus = 2;
                        rewardAdCallBack(sVideoADPlayStatus, 2);
                        Log.e(TAG, "onRewardAdFailedToShow: " + errorCode);
                        loadRewardAd();
                    }

                    @Override
                    public void onRewardAdClosed() {
                        // A close without the reward becomes status 2; a close after onRewarded
                        // keeps 1. Either way the game hears about it here, not in onRewarded.
                        if (sVideoADPlayStatus != 1) {
                            // 未获得奖励就关闭，按失败处理
                            sVideoADPlayStatus = 2;
                        }
                        rewardAdCallBack(sVideoADPlayStatus, 2);
                        // Setting the pause time here means the onResume that follows the ad sees
                        // less than 15 s and shows no resume ad.
                        mPauseTimer = System.currentTimeMillis() / 1000;
                        Log.d(TAG, "onRewardAdClosed");
                        loadRewardAd();

                    }
                    @Override
                    public void onRewarded(Reward reward) {
                        Log.d(TAG, "onRewarded 激励广告任务完成，发放奖励");
                        // The reward is only recorded here; the game is told when the ad closes.
                        sVideoADPlayStatus = 1;
                        sendAdEvent(AdParameter.Event_ad_show_successed, "rewarded_video", sVideoSituation);
                        loadRewardAd();
                    }


                });
            }
        }
    }

    /**
     * Each call makes its own Timer; the task cancels it after loading so the timer thread ends.
     */
    public static void reloadRewardAd(long delay) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadRewardAd();
                timer.cancel();
            }
        };
        timer.schedule(task,delay);
    }

    /**
     * mhasRemoveAds is cleared even when permission is missing and nothing is shown. An existing
     * banner is reloaded instead of created again.
     */
    public static void showBanner() {
        Log.d(TAG, "showBanner >>>>>>>>>>>>>>>>>>>>>>");

        mhasRemoveAds = false;
        if(!mPermissionStatus) {
            return;
        }
        if(mBannerView == null) {
            mInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createBannerAd();
                }
            });
        } else if (mBannerView != null) {
            mInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerView.setBannerRefresh(0); // 刷新间隔
                    loadBannerAd();
                }
            });
        }
    }

    /**
     * Removes the banner like removeAds, but marks ads as wanted, so resume ads still appear.
     */
    public static void hideBanner() {
        mhasRemoveAds = false;
        removeBanner();
    }

    /**
     * The null check is repeated inside the runnable because another queued removal may already
     * have destroyed the banner.
     */
    public static void removeBanner() {
        Log.d(TAG, "removeBanner >>>>>>>>>>>>>>>>>>>>>>");
        if (mBannerView != null) {
            mInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "BannerADDebug RemoveBanner");
                    if (mBannerView != null) {
                        mBannerView.removeAllViews();
                        mBannerView.setVisibility(View.GONE);
                        mBannerView.destroy();
                        mBannerView = null;
                    }
                }
            });
        }
    }

    /**
     * Marks ads as removed, which stops resume ads in onResume, and destroys the banner.
     */
    public static void removeAds() {
        mhasRemoveAds = true;
        Log.d(TAG, "removeAds");
        removeBanner();
    }

    /**广告进入游戏方法**/

    public static void onAdEvent(final int id) {

        mInstance.runOnUiThread(new Runnable() {
            public void run() {

                Log.i(TAG, "onAdEvent : " + id);
                switch (id) {
                    case 0:
                        // 请求广告
                        Log.d(TAG, "e_ad_load ");

                        break;
                    case 1:
                        /**
                         * 加载完成：未开启原生优先时显示开屏，否则显示原生广告
                         */
                        Log.d(TAG, "load finish loadSplashAd ");
                        // Turns resume ads on. The mode then picks a fresh splash load or the
                        // cached native ad.
                        mhasRemoveAds = false;
                        if(!mNativePrior) {
                            Log.d(TAG,"splash_open");
                            loadSplashAd("open");
                        } else {
                            Log.d(TAG, "native_open");
                            sNativeSituation = "open";
                            showNativeAd();
                        }
                        break;
                    case 2:
                        // 关卡暂停，显示原生广告
                        Log.d(TAG, " Level_pause ");
                        // showNativeAd does not load, so this flag only matters if a later
                        // loadNativeAd fails.
                        mNeedShowSplash = true;
                        sNativeSituation = "Level_pause";
                        showNativeAd();
                        Log.e(NATIVE_TAG, "pause load Native ADS ");
                        break;

                    case 3:
                    case 4:
                    case 7:
                    case 10:
                    case 11:
                        // 不做处理
                        break;
                    case 15:
                        // 有奖励的插屏广告
                        Log.d(TAG, " 有奖励的插屏广告 ");
                        // The game gets ('1','1') right after the show attempt, whether or not a
                        // cached native ad existed.
                        showNativeAd();
                        mInstance.runOnGLThread( new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("AdJavaCall.setRewardAdStatus('1','1')");
                            }
                        });
                        break;
                    case 19:
                    case 20:
                        // 关卡结束，显示原生广告
                        sNativeSituation = "Level_Finished";
                        showNativeAd();
                        Log.e(NATIVE_TAG, "fail load Native ADS ");
                        break;

                    default:
                        break;
                }
            }

        });
    }

    /**
     * Only logs the name; nothing is sent.
     */
    public static void onStatisticsEvent(String eventName) {
        Log.e("UmengTrack", "callEvent " + eventName);
    }

    /**********ProtocolDialog************/
    @Override
    public void okCallback(boolean isAgree) {
        hanldeRuntimePermission();
    }

    @Override
    public void cancelCallback() {
        PostMsg("您需要阅读并同意后才可以继续游戏哦");
    }

    /**
     * Sets mhasRemoveAds to match removeAds, records protocol acceptance on the first true call
     * only, and turns on native-first mode from level 1. Once true, native-first mode stays on.
     */
    public static void saveLocalData(boolean removeAds, boolean acceptedProtocol, int maxLevel) {
        if (removeAds) {
            mhasRemoveAds = true;
        } else {
            mhasRemoveAds = false;
        }
        // The mProtocolStatus check keeps SDK init to once per process on this path.
        if (acceptedProtocol && !mProtocolStatus) {
            mProtocolStatus = true;
            SharedPreferences.Editor editor = mContext.getSharedPreferences("atw", Context.MODE_PRIVATE).edit();
            editor.putString("acceptedProtocol", "true");
            editor.commit();
            HiAd.getInstance(mContext).initLog(true, 4);
            initAllSDK();
        }
        if (maxLevel >= 1) {
            mNativePrior = true;
        }
        mMaxLevel = maxLevel;
        // Example: maxLevel 5 gives {"eventName":"max_level","value":5}. It is buffered if the pid
        // is not yet known.
        userEvent("{\"eventName\":\"max_level\",\"value\":" + maxLevel + "}");
        Log.d("HuaweiDebug", "maxlevel=" + maxLevel);
    }

    public static void setNativeCloseScale(float scale) {
        mContext.mNativeBtnScale = scale;
    }

    /**
     * Unlike saveLocalData, this does not check mProtocolStatus; each call saves the flag and runs
     * initAllSDK again.
     */
    public static void setProtocolStatus() {
        mProtocolStatus = true;
        SharedPreferences preferences = mContext.getSharedPreferences("atw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("acceptedProtocol", "true");
        //提交修改
        editor.commit();
        Log.d(TAG, "user has agree protocol");
        HiAd.getInstance(mContext).initLog(true, 4);
        initAllSDK();
    }

    /**
     * The casts work because AppActivity implements both dialog interfaces. Touches outside the
     * dialog do not close it.
     */
    private static void showProtocol() {
        View customView = LayoutInflater.from(mInstance).
                inflate(R.layout.protocol_dialog_content, null);

        ProtocolDialog protocolDialog = new ProtocolDialog(mInstance, mInstance.getString(R.string.protocol_title), customView);
        protocolDialog.setCallback((ProtocolDialog.ProtocalDialogCallback) mInstance);
        protocolDialog.setICloseDlgListener((ICloseDlgListener) mInstance);
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.show();
    }

    @Override
    public void onCloseDlg() {
        mSplashAdFinished = true;
    }

    /**********RUNTIME PERMISSION ****************/
    public static final int REQ_PERMISSION_CODE = 0;          // request Code
    /**
     * Permissions already granted start ads at once. An empty deny list means no request can be
     * made, so ads are skipped. Otherwise the request goes out 1000 ms later from a Timer thread.
     */
    private void hanldeRuntimePermission()
    {
        //获取未允许的权限
        if (PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS)) {
            // 已经获取权限
            initWithAds(true);
        } else {
            final String[] pl = PermissionUtil.getDenyPermissions(this, PermissionUtil.PERMISSIONS);//开始获取所需权限
            if (pl == null || pl.length == 0)
            {
                initWithAds(false);
            } else
            {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        PermissionUtil.requestPermissions(mInstance, pl, REQ_PERMISSION_CODE);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task,1000);

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome comes from checking the full PERMISSIONS list again, not from grantResults,
        // so a partial grant counts as denied.
        if (requestCode == REQ_PERMISSION_CODE) {
            if (PermissionUtil.verifyPermissions(mInstance, PermissionUtil.PERMISSIONS)) {
                initWithAds(true);
            } else {
                initWithAds(false);
            }
        }
    }

    /**
     * 延时登录，并在获得权限时初始化广告
     */
    public void initWithAds(Boolean isGranted) {
        delaySignIn(2000);

        if(isGranted) { //权限获取成功，显示广告
            initAds();
        } else { //权限未获取到，结束开屏页
            mSplashAdFinished = true;
        }
    }

    /**
     * 动态获取权限
     */
    public void checkAndInit() {
        if (mInstance.getIntent().getAction() != null) {
            //获取未允许的权限
            if (!PermissionUtil.verifyPermissions(mInstance, PermissionUtil.PERMISSIONS)) {
                hanldeRuntimePermission();
                return;
            }
        }
        initWithAds(true);
    }

    /**
     * 初始化广告
     */
    public void initAds()
    {
        Log.d(TAG, "initAds 有权限");
        createSplashAd();
        createRewardAd();
        loadNativeAd();
        mPermissionStatus = true;

        if (splasShowStatus == 1) {
            loadSplashAd("open");
        }
    }


    /******************************************************/

    private boolean bindService(Context context) {
        ExSplashServiceConnection mServiceConnection = new ExSplashServiceConnection(context);
        Intent service = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        service.setPackage("com.huawei.hwid");
        boolean result = context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        Log.e("bindService---", "bindService result: " + result);
        return result;
    }

    /**
     * 华为支付
     */
    public static IapClient mIapClient;
    /**
     * Set when the environment check succeeds.
     */
    private static boolean mIAPIsInit = false;
    /**
     * Product id to ProductInfo. queryProducts replaces it with an empty map and fills it when the
     * product query returns.
     */
    public static Map<String, ProductInfo> mSkuDetailsMap = new HashMap<>();
    public static int mIAPStatus;//IAP
    public static String mIapStr;//IAP
    /**
     * Request code that ties the checkout result in onActivityResult to DoBilling.
     */
    private final static int REQ_CODE_BUY = 4002;

    /**
     * 查询IAP环境是否可用
     */
    private void queryIsReady() {
        IapRequestHelper.isEnvReady(Iap.getIapClient(this), new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //Get the result
                mIAPIsInit = true;
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "isEnvReady fail, " + e.getMessage());
            }
        });
    }

    //初始化IAP客户端，查询商品信息和未发货订单
    private void initIAP() {

        mIapClient = Iap.getIapClient(this);

        queryProducts();
        queryPurchases(null);
    }

    /**
     * 查询商品信息并缓存
     */
    private void queryProducts() {
        // IAP Init
        List<String> productIds = new ArrayList<>();
        // productIds数据集填写对应的商品id
        productIds.add("iap_coin_a04");
        productIds.add("iap_coin_a05");
        productIds.add("iap_coin_a06");
        productIds.add("iap_removeads2");
        productIds.add("iap_1daylife");
        productIds.add("iap_gift_a01");
        productIds.add("iap_gift_a02");
        productIds.add("iap_gift_a03");
        productIds.add("iap_gift_a04");
        productIds.add("iap_gift_a05");
        productIds.add("iap_gift_a06");
        productIds.add("iap_revive");

        // The map is emptied before the request, so prices read " " until the callback fills it.
        mSkuDetailsMap = new HashMap<>();

        IapRequestHelper.obtainProductInfo(mIapClient, productIds, 0, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.i(TAG, "obtainProductInfo, success");

                if (result == null) {
                    return;
                }

                if (result.getProductInfoList() != null) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    ProductInfo productDetail;
                    for (int i = 0; i < productList.size(); i++) {
                        productDetail = productList.get(i);
                        String sku = productDetail.getProductId();
                        // Keyed by product id; a repeated id keeps the last entry.
                        mSkuDetailsMap.put(sku, productDetail);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainProductInfo: " + e.getMessage());
            }
        });
    }

    /**
     * 查询已拥有的商品，对未发货的订单进行发货
     * @param continuationToken
     */
    private static void queryPurchases(final String continuationToken) {
        IapRequestHelper.obtainOwnedPurchases(mIapClient, 0, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Log.e(TAG, "obtainOwnedPurchases  iresults null");
                    return;
                }
                Log.i(TAG, "obtainOwnedPurchases, success");

                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();

                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inappPurchaseData = inAppPurchaseDataList.get(i);
                        // Data and signature lists are paired by index; each order is checked
                        // against its own signature.
                        String inappPurchaseDataSignature = inAppSignature.get(i);
                        deliverProduct(inappPurchaseData, inappPurchaseDataSignature);
                    }
                }
                String continuationToken = result.getContinuationToken();
                if (!TextUtils.isEmpty(continuationToken)) {
                    queryPurchases(continuationToken);
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=" + 0 + ", " + e.getMessage());
            }
        });
    }

    /**
     * 这里是公用的发货和消耗逻辑
     * @param inAppPurchaseData 购买成功返回的订单数据
     * @param inAppPurchaseDataSignature 订单数据的签名
     */
    public static void deliverProduct(String inAppPurchaseData, String inAppPurchaseDataSignature) {
        boolean success = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, CipherUtil.getPublicKey());
        if (success) {
            boolean isConsume;
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                // 仅处理已支付的订单
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                String productId = inAppPurchaseDataBean.getProductId();

                // 查询订单是否已经发货。
                if (DeliveryUtils.isDelivered(mInstance, purchaseToken)) {
                    Log.i(TAG, productId + " has been delivered");
                    // Already delivered: only consumption is repeated, and the game gets no second
                    // callback.
                    IapRequestHelper.consumeOwnedPurchase(mIapClient, purchaseToken);
                } else {
                    // Delivery comes before consumption, so a failed delivery leaves the order
                    // owned and a later queryPurchases tries again.
                    isConsume = DeliveryUtils.deliverProduct(mInstance, productId, purchaseToken);
                    if (isConsume) {
                        Log.i(TAG, "delivery success");
                        DoBillingCallBack(productId,1);
                        IapRequestHelper.consumeOwnedPurchase(mIapClient, purchaseToken);
                    } else {
                        Log.i(TAG, productId + " delivery fail");
                        DoBillingCallBack(productId,2);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "delivery:" + e.getMessage());
            }
        }
    }

    /******************************
     *** 游戏调用 ***
     *****************************/

    /**
     * 根据Id支付产品
     *
     * @param strIapId 包含 iapId 字段的json字符串
     */
    public static void DoBilling(final String strIapId) throws JSONException {

        JSONObject iapJson = new JSONObject(strIapId);
        String iapStr = iapJson.getString("iapId");
        // Resets the billing status before the request starts.
        mIAPStatus = 0;
        mIapStr = iapStr;
        Log.d(TAG, "iapStr=" + iapStr);
        IapRequestHelper.createPurchaseIntent(mIapClient, mIapStr, 0, new IapApiCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(final PurchaseIntentResult result) {
                // obtain the pending intent to pull up the payment page.
                if (result == null) {
                    Log.e(TAG, "result is null");
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    Log.e(TAG, "status is null");
                    return;
                }

                Log.e(TAG, "DoBilling onSuccess ");
                // 拉起收银台
                IapRequestHelper.startResolutionForResult(mInstance, status, REQ_CODE_BUY);
            }

            @Override
            public void onFail(Exception e) {
                int status = ExceptionHandle.handle(mInstance, e);
                if (status != 0) {
                    Log.e(TAG, "createPurchaseIntent, returnCode: " + status);
                    // An already-owned product sends the purchase through the owned-purchase
                    // delivery path instead of a new checkout.
                    if (status == OrderStatusCode.ORDER_PRODUCT_OWNED) {
                        queryPurchases(null); // 商品已拥有，查询并补发未发货订单
                    }
                }
            }
        });
    }

    /**
     * Returns the status DoBilling last reset.
     */
    public static int GetBillingStatus() {
        return mIAPStatus;
    }

    /**
     *
     * @param info
     * @param status 1-成功 2-失败 3-取消
     */
    public static void DoBillingCallBack(final String info, final int status) {
        mInstance.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "info:" + info + ",status:" + status);
                Cocos2dxJavascriptJavaBridge.evalString("IapManager.IAPSuccessCallBackAndroidHW('" + info + "','" + status + "')");
            }
        });
    }

    /**
     * 获取指定商品的本地化价格
     *
     * @param iapId 商品id
     * @return 价格字符串，未找到时为 " "
     */
    public static String GetIAPLocalInfo(String iapId) {
        // mSkuDetailsMap is filled only in queryProducts, which runs from initIAP's timer.
        // Before that it is empty.
        ProductInfo skuInfo = mSkuDetailsMap.get(iapId);
        // A single space is returned when the id is unknown or not loaded yet.
        String str = " ";
        if (skuInfo != null) {
            str = skuInfo.getPrice();
        }
        Log.d(TAG, "LocalInfo iapId=" + iapId + ":" + str);
        return str;
    }

    /**
     * Handles two requests: REQ_CODE_BUY returns checkout results, and REQ_CODE_SIGN_IN returns
     * the account sign-in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult：" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_BUY) {
            if (data == null) {
                Log.e(TAG, "data is null");
                return;
            }
            // A local client shadows the static one, so parsing works even before initIAP has run.
            IapClient mIapClient = Iap.getIapClient(this);
            PurchaseResultInfo purchaseResultInfo = mIapClient.parsePurchaseResultInfoFromIntent(data);
            Log.e(TAG, "OrderStatusCode：" + purchaseResultInfo.getReturnCode());
            switch (purchaseResultInfo.getReturnCode()) {
                // A cancel sends an empty product id with status 3.
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // 用户取消支付操作
                    DoBillingCallBack("", 3);
                    break;
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // 支付失败或商品已经拥有，重新查询，全部发货处理
                    queryPurchases(null);
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // Delivery checks the signature first, so a successful checkout still delivers
                    // nothing if the check fails.
                    deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQ_CODE_SIGN_IN) {
            // A failed task's exception is cast to ApiException to read its status code.
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                // The sign-in is successful, and the user's ID information and authorization code are obtained.
                Log.i(TAG, "serverAuthCode obtained");
                loginCallBack(true, authAccountTask);

            } else {
                // The sign-in failed. The failure cause can be determined based on the status code.
                Log.e(TAG, "sign in failed:" +
                        ((ApiException) authAccountTask.getException()).getStatusCode());

                loginCallBack(false, authAccountTask);
            }
        }
    }

    /**
     * 拉起登陆界面
     */
    private static final int REQ_CODE_SIGN_IN = 1002;
    /**
     * Declared but not assigned in this class.
     */
    public static HuaweiIdAuthService mAuthManager;
    public static HuaweiIdAuthParams mAuthParam;

    /**
     * Returns silently before JosApps init succeeds, leaving mSNSLoginStatus unchanged. Otherwise
     * it opens the sign-in screen for REQ_CODE_SIGN_IN.
     */
    public void signIn() {
        if(!mSDKhasInit) {
            return;
        }
        AccountAuthParams authParams = new AccountAuthParamsHelper(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();

        startActivityForResult(AccountAuthManager.getService(mInstance, authParams).getSignInIntent(), REQ_CODE_SIGN_IN);
    }

    /**
     * Success stores the open id and sets status 1. Failure sets status 2 and shows a dialog that
     * only offers exit or retry.
     */
    private void loginCallBack(boolean isSuccess, Task<AuthAccount> authAccountTask) {
        if(isSuccess) {
            AuthAccount authAccount = authAccountTask.getResult();
            // Once set, IsSNSLogin returns true and SNSLogin no longer opens the sign-in screen.
            mSNSOpenID = authAccount.getOpenId();
            String displayName = authAccount.getDisplayName();
            String avatarUri = authAccount.getAvatarUriString();
            Log.d(TAG, "login Success displayName" + displayName) ;
            getGamePlayer();
            mSNSLoginStatus = 1;
        } else {
            mSNSLoginStatus = 2;
            int statusCode = ((ApiException) authAccountTask.getException()).getStatusCode();
            Log.i(TAG, "signIn failed: " +statusCode);
            String strTitle = "游戏登录失败";
            String strMessage = "必须完成登录，才能继续游戏。";
            huaweiLoginCallBack(strTitle, strMessage);
        }
    }

    /**
     * The dialog cannot be dismissed. Exit kills the process; retry calls SNSLogin, which opens
     * sign-in again.
     */
    public static void huaweiLoginCallBack(final String strTitle,final String strMessage) {
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录失败提示
                new AlertDialog.Builder(mInstance)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(strTitle)
                        .setMessage(strMessage)
                        .setCancelable(false)
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        })
                        .setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SNSLogin();

                            }
                        })
                        .show();
            }
        });
    }
    /**
     * 游戏中SNS游戏登陆和反馈设计
     */
    public static int mSNSLoginStatus = 0; // 0 - null 1 - success 2 - failed
    /**
     * "0" means not signed in; loginCallBack replaces it with the account open id.
     */
    public static String mSNSOpenID = "0";
    public static String mSNSOpenType = "huawei";
    private static int mMaxLevel = 0;
    /**
     * Turned on by level progress (max level 1 or more) or the saved "NativePrior" flag. When
     * true, start-up and resume ads use native ads instead of splash.
     */
    private static boolean mNativePrior = false;
    public static String mSNSTokenID = "0";

    /**
     * Same level handling as the tail of saveLocalData, without the protocol and remove-ads parts.
     */
    public static void setMaxLevel(int level) {
        String str;
        if(level >= 1) {
            mNativePrior = true;
        }

        mMaxLevel = level;
        str = "{\"eventName\":\"max_level\",\"value\":" + level + "}";
        userEvent(str);
    }

    public void getGamePlayer() {
        Task<Player> task = Games.getPlayersClient(this).getGamePlayer();
        Log.d(TAG, "getGamePlayer");
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                player.getAccessToken();
                player.getDisplayName();
                player.getUnionId();
                player.getOpenId();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                }
            }
        });

    }
    /**
     * Signs in only while no open id is stored; otherwise it just reports status 1.
     */
    public static void SNSLogin() {
        if(!IsSNSLogin()) {
            mContext.signIn();
        } else {
            mSNSLoginStatus = 1;
        }
    }

    public static int GetSNSLoginStatus() {
        return mSNSLoginStatus;
    }

    public static String GetSNSOpenID() {
        return mSNSOpenID;
    }

    public static String GetSNSOpenType() {
        return mSNSOpenType;
    }

    /**
     * Depends only on the open id sentinel, not on the account session.
     */
    public static boolean IsSNSLogin() {
        boolean loginStatus = true;
        if(mSNSOpenID.equals("0")) {
            loginStatus = false;
        }
        return loginStatus;
    }

    /**
     * Posted to the UI thread because Toast must be created on a looper thread and callers can be
     * on the GL thread.
     */
    public static void PostMsg(final String msg) {
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /** 用户协议和隐私政策*/
    public static void UserAgreement() {
        // Opens the user agreement page with ACTION_VIEW; a failure is only logged.
        try {
            Log.e("用户协议", "");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.game-studio.example/legal/conditioncn.html")
            );
            mInstance.startActivity(intent);
        } catch (Exception e) {
            Log.e("用户协议e", "" + e);
        }

    }

    public static void PrivacyPolicy() {
        // Opens the privacy policy page; a failure is only logged.
        try {
            Log.e("隐私政策", "");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.game-studio.example/legal/privacycn.html")
            );
            mInstance.startActivity(intent);
        } catch (Exception e) {
            Log.e("隐私政策e", "" + e);
        }
    }

    @Override
    protected void onStart() {
        Log.d("debughuawei", "onStop");
        super.onStart();
    }

    /**
     * Clears any native overlay, then deals with an unfinished splash or decides on a resume ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume >>>>>>>>>>>>>>>>>>>>>");
        showFloatWindowNewWay();
        // A native overlay left from before the pause is removed and reported as closed (1,3).
        if (mNativeAd != null && mNativeAdContainer != null ) {
            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.setVisibility(View.GONE);
            mNativeAdContainer = null;
            rewardAdCallBack(1, 3);
        }
        long nowTime = System.currentTimeMillis() / 1000;
        // Cleared before the splash checks so jump can run on this resume.
        hasPaused = false;
        if(!mSplashAdFinished) {
            // A splash still up and loaded (state 3) is hidden on return instead of being shown
            // again.
            if (splashAdContainer != null && splasShowStatus == 3) {
                jump();
            }
        } else {
            // Needs permission, ads not removed, and more than 15 s away. Example: paused at 1000
            // s and back at 1016 s gives 16 > 15, so an ad shows; back at 1015 s gives no ad.
            if(mPermissionStatus && !mhasRemoveAds && (nowTime - mPauseTimer > 15)) {
                if(!mNativePrior) {
                    loadSplashAd("resume");
                    Log.d("debughuawei", "splash_resume");
                } else {
                    mNeedShowSplash = true;
                    sNativeSituation = "resume";
                    // In native mode the resume only preloads; with mNeedShowSplash set, a failed
                    // load falls back to a splash.
                    loadNativeAd();
                    Log.d("debughuawei", "native_resume");
                }
            }
        }
    }

    /**
     * Saves the pause time in seconds, both in memory for onResume and in preferences for
     * getLastExitTimer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("debughuawei", "onPause");
        hasPaused = true;
        hideFloatWindowNewWay();

        mPauseTimer = System.currentTimeMillis() / 1000;
        SharedPreferences preferences = mInstance.getSharedPreferences("atw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastExitTimer", Long.toString(mPauseTimer));

        //提交修改
        editor.commit();

    }

    /**
     * Cancels a pending splash timeout so it cannot fire while stopped.
     */
    @Override
    protected void onStop() {
        Log.d("debughuawei", "onStop");
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    /**
     * Destroys the banner if one exists; the static reference itself is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("debughuawei", "onDestroy");
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * RQGAME
     */
    public static String player_id = "";
    /**
     * Stays "" until setRQgamePid runs; every event helper checks it to choose between buffering
     * and sending.
     */
    public static String unique_pid = "";
    /**
     * Stored by ad_situation and read through getAd_situation.
     */
    public static String ad_situationStr = "";

    /**
     * Example: player_id "42" sends {"eventName":"player_id","value":42}; the id is inserted as
     * written, without quotes.
     */
    public static void setPid(String player_id) {
        AppActivity.player_id = player_id;
        userEvent("{\"eventName\":\"player_id\",\"value\":" + AppActivity.player_id + "}");
        Log.e("获取PlayerId", AppActivity.player_id + "----" + player_id);
    }

    public String getPid(){
        return unique_pid;
    }
    /**
     * Sets the user id, login id and super properties on TAEvent before sendAllEvent sends the
     * buffered events.
     */
    public void setRQgamePid(int pid){
        unique_pid = Integer.toString(pid);
        TAEvent.setUserId(unique_pid);
        TAEvent.setLoginId(unique_pid);
        TAEvent.setSuperProperties();
        mContext.sendAllEvent();
    }

    public static String getGamePid(){
        return mContext.getPid();
    }

    public String getAd_situation(){
        return ad_situationStr;
    }
    /**
     * Example: adType "splash", situation "open" and mMaxLevel 3 give
     * {"eventName":…,"ad_type":"splash","ad_situation":"open","max_level":"3"}, with the level as
     * a quoted string.
     */
    public static void sendAdEvent(String eventName, String adType, String situation) {
        String msg = "{" + "\"" + "eventName" + "\"" +":" + "\"" + eventName + "\"" + "," + "\"" + "ad_type" + "\"" + ":" + "\"" + adType + "\"" + "," + "\"" + "ad_situation" + "\"" +":" + "\"" + situation +"\"" + "," + "\"" + "max_level" + "\"" +":" + "\"" + mMaxLevel +"\"" + "}";
        // While the pid is still "", the event waits in adList for sendAllEvent.
        if(mContext.getPid() == "") {
            adList.add(msg);
        } else {
            TAEvent.sendAdEvent(msg);
        }
    }
    /**
     * After the pid is known, only "shop_buy", "gold_get" and "gold_consume" are sent; other names
     * and bad JSON are dropped without notice.
     */
    public static void goldEvent(String msg) {
        if(mContext.getPid() == "") {
            goldEventList.add(msg);
        } else {
            try {
                JSONObject jsonObject= new JSONObject(msg);
                String eventName = jsonObject.getString("eventName");
                if (eventName.equals("shop_buy")) {
                    TAEvent.sendEventShop_buy(msg);
                } else if (eventName.equals("gold_get") || eventName.equals("gold_consume")){
                    TAEvent.sendEventGold_get_cost(msg);
                }
            }catch (Exception e) {

            }
        }
    }

    /**
     * Buffered before the pid is known, sent as a generic event after.
     */
    public static void otherEvent(String msg) {
        if(mContext.getPid() == "") {
            otherEventList.add(msg);
        } else {
            TAEvent.sendEventOther(msg);
        }
    }

    /**
     * An instance method, unlike its siblings; it buffers in timeEventList until the pid is known.
     */
    public void timeEvent(String msg) {
        if(getPid() == "") {
            timeEventList.add(msg);
        } else {
            TAEvent.adEventTime(msg);
        }
    }

    /**
     * Goes straight to TAEvent with no buffering, so it needs initAllSDK to have created TAEvent.
     */
    public static void sLevelEventTime() {
        TAEvent.levelEventTime();
    }

    public static void ad_situation(String ad_situationStr) {
        AppActivity.ad_situationStr = ad_situationStr;

    }
    /**
     * Buffered before the pid is known, sent as user info after.
     */
    public static void userEvent(String msg) {
        if(mContext.getPid() == "") {
            userEventList.add(msg);
        } else {
            TAEvent.sendUserInfo(msg);
        }
    }
    /**
     * Buffered before the pid is known, sent as a level event after.
     */
    public static void levelEvent(String msg) {
        if(mContext.getPid() == "") {
            levelEventList.add(msg);
        } else {
            TAEvent.sendLevelEvent(msg);
        }
    }
    /**
     * Buffered before the pid is known, sent as an IAP event after.
     */
    public static void iapEvent(String msg) {
        if(mContext.getPid() == "") {
            iapEventList.add(msg);
        } else {
            TAEvent.sendIapEvent(msg);
        }
    }

    // 获取到pid后补发之前缓存的事件
    public void sendAllEvent() {
        if(adList.size() != 0) {
            for (int i = 0; i < adList.size(); i++) {
                String adMsg = adList.get(i);
                Log.e("adList", adMsg + "---" + adList.size());
                TAEvent.sendAdEvent(adMsg);
                // Clearing at the last element empties the list in one step after every entry has
                // been sent.
                if(i + 1 == adList.size()) {
                    adList.clear();
                }
            }
        }

        if(goldEventList.size() != 0) {
            for (int i = 0; i < goldEventList.size(); i++) {
                String adMsg = goldEventList.get(i);
                Log.e("goldEventList", adMsg + "---" + goldEventList.size());
                try {
                    JSONObject jsonObject= new JSONObject(adMsg);
                    String eventName = jsonObject.getString("eventName");
                    if (eventName.equals("shop_buy")) {
                        TAEvent.sendEventShop_buy(adMsg);
                    } else if (eventName.equals("gold_get") || eventName.equals("gold_consume")){
                        TAEvent.sendEventGold_get_cost(adMsg);
                    }
                }catch (Exception e) {

                }
                if(i + 1 == goldEventList.size()) {
                    goldEventList.clear();
                }
            }
        }

        if(timeEventList.size() != 0) {
            for (int i = 0; i < timeEventList.size(); i++) {
                String adMsg = timeEventList.get(i);
                Log.e("timeEventList", adMsg + "---" + timeEventList.size());
                TAEvent.adEventTime(adMsg);
                if(i + 1 == timeEventList.size()) {
                    timeEventList.clear();
                }
            }
        }

        if(otherEventList.size() != 0) {
            for (int i = 0; i < otherEventList.size(); i++) {
                String adMsg = otherEventList.get(i);
                Log.e("otherEventList", adMsg + "---" + otherEventList.size());
                TAEvent.sendEventOther(adMsg);
                if(i + 1 == otherEventList.size()) {
                    otherEventList.clear();
                }
            }
        }

        if(userEventList.size() != 0) {
            for (int i = 0; i < userEventList.size(); i++) {
                String adMsg = userEventList.get(i);
                Log.e("userEventList", adMsg + "---" + userEventList.size());
                TAEvent.sendUserInfo(adMsg);
                if(i + 1 == userEventList.size()) {
                    userEventList.clear();
                }
            }
        }

        if(levelEventList.size() != 0) {
            for (int i = 0; i < levelEventList.size(); i++) {
                String adMsg = levelEventList.get(i);
                Log.e("levelEventList", adMsg + "---" + levelEventList.size());
                TAEvent.sendLevelEvent(adMsg);
                if(i + 1 == levelEventList.size()) {
                    levelEventList.clear();
                }
            }
        }

        if(iapEventList.size() != 0) {
            for (int i = 0; i < iapEventList.size(); i++) {
                String adMsg = iapEventList.get(i);
                Log.e("iapEventList", adMsg + "---" + iapEventList.size());
                TAEvent.sendIapEvent(adMsg);
                if(i + 1 == iapEventList.size()) {
                    iapEventList.clear();
                }
            }
        }
    }

    /**
     * Accepts the event string and does nothing with it.
     */
    public static void sendFBEvent(String s) {}
}
