/*
 * Shared Robolectric setup. freshProcess resets the statics that the game and the SDK classes
 * keep, and start launches AppActivity. idle and idleFor drain the paused main looper. scripts
 * reads back, from the log tag CocosJavascriptJavaBridge, what was sent to the script bridge.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.account.AccountAuthManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * Starts the game as the device does and reads what the scripts were told. The program keeps its
 * state in statics, which outlive a test under Robolectric, so each test starts from a fresh
 * process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Granted by start(true) directly on the shadow application, so no permission dialog has to be
     * answered.
     */
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void freshProcess() throws Exception {
        // sdk_huawei._instance and TDAnalytics.prefs are not reachable from here, so they are
        // nulled by reflection.
        setStatic(sdk_huawei.class, "_instance", null);
        setStatic(TDAnalytics.class, "prefs", null);
        ad_splash._huaweiSplashAd = null;
        ad_banner._isRunTime = false;
        ad_banner._isHide = false;
        ad_interstitial.isInLoad = false;
        ad_interstitial.isTimeLimit = false;
        ad_interstitial.interstitial_type = 1;
        AccountAuthManager.signedInAccount = null;
        IapClient.OWNED_PURCHASES.clear();
        IapClient.PRODUCTS.clear();
        // Every outcome switch goes back to fill and success, and creativeType goes back to 2, the
        // type AdsTest expects to have a native template.
        BannerView.noFill = InterstitialAd.noFill = NativeAdLoader.noFill = SplashView.noFill = false;
        RewardAd.noFill = RewardAd.showFails = RewardAd.viewerClosesEarly = false;
        NativeAdLoader.creativeType = 2;
    }

    /**
     * Works for static fields only, since the null receiver in field.set fails for an instance
     * field.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the activity; with grant, the user has granted the permissions before. */
    static AppActivity start(boolean grant) {
        if (grant) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // setup runs create, start and resume, so onCreate's permission request and onResume's
        // script call have run before idle drains what they posted.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs only the tasks that are due now; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Advances the looper clock, running everything posted within that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What the scripts were told, in order. */
    static List<String> scripts() {
        return messages("CocosJavascriptJavaBridge");
    }

    /**
     * Messages keep the order they were logged in and accumulate over the whole test, so callers
     * compare sizes before and after an action.
     */
    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
