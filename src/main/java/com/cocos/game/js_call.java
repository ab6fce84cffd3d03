/*
 * Forwards native events such as privacy consent, login, payment, ads, reviews, frame rate and
 * device details to the game's JavaScript by calling a function on window.java_lister. Each method
 * builds the call text with String.format and puts its arguments inside single quotes, so the
 * script always receives strings. The call is posted through CocosHelper.runOnGameThread, so it
 * runs on the game thread and not on the caller's thread, which here can be an Android lifecycle
 * or Huawei SDK callback. The class keeps no state, so its methods can be called in any order and
 * as often as events occur.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Holds only static methods and is never instantiated by the code shown; permissions_huawei and
 * recharge_huawei call into it when their events finish.
 */
public class js_call {

    /**
     * 隐私接受失败
     */
    public static void PrivacyFail(){
        // Log Test
        Log.d(GameConfig.TAG, "js PrivacyFail ");
        // Posting to the game thread keeps evalString off the thread that raised the event; the
        // script runs later, not before this method returns.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // String.format with no format specifiers returns the text unchanged, so the
                // script is exactly this literal call.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.PrivacyFail()"));
            }
        });
    }



    /**
     * 隐私接受成功
     */
    public static void PrivacySuccess(){
        // Log Test
        Log.d(GameConfig.TAG, "js PrivacySuccess ");
        // PrivacySuccess is sent by permissions_huawei.getPermissionsSuccess before the Huawei SDK
        // is initialised, so the game hears of it first.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.PrivacySuccess()"));
            }
        });
    }


    /**
     * APP回到前台
     */
    public static void appOnResume(){
        // Log Test
        Log.d(GameConfig.TAG, "js appOnResume ");
        // Takes no arguments; the game side decides what to refresh when it resumes.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.appOnResume()"));
            }
        });
    }

    /**
     * 关闭Banner积分墙
     */
    public static void closeBannerCps(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The same JavaScript function handles both show and hide; this passes false, and
                // showBannerCps passes true.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showCpsBanner(false)"));
            }
        });
    }

    /**
     * 关闭插屏广告
     */
    public static void closeInterstitial(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Reports that the interstitial has closed; it is a separate call from
                // showInterstitial, not a flag.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.closeInterstitial()"));
            }
        });
    }

    /**
     * 关闭插屏积分墙
     */
    public static void closeInterstitialCps(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Pairs with showInterstitialCps, which calls the same function with true.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showCpsInterstitial(false)"));
            }
        });
    }

    /**
     * 插屏点击成功
     * @param cpsType 广告的类型
     * @param cpsKey 广告的key
     */
    public static void interstitialSuccess(String cpsType, String cpsKey){
        // Log Test
        Log.d(GameConfig.TAG, "interstitialSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Both values are sent in the order type, then key, each as a quoted JavaScript
                // string.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.interstitialSuccess('%s','%s')", cpsType, cpsKey));
            }
        });
    }

    /**
     * 游戏内登录失败
     */
    public static void loginFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Takes no reason; the game only learns that login failed.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.loginFail()"));
            }
        });
    }

    /**
     * 游戏内登录成功
     * @param uid 登录用户账号
     * @param signed 登录签名
     */
    public static void loginSuccess(String uid, String signed){
        // Log Test
        Log.d(GameConfig.TAG, "js loginSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The uid comes first and the signature second; the JavaScript handler must accept
                // them in this order.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.loginSuccess('%s','%s')", uid, signed));
            }
        });
    }

    /**
     * 设备信息上报
     */
    public static void postThrownin(String s_openid, String trackId, String channel, String callback, String taskId, String subTaskId, String rtaId) throws IOException {
        // Log Test
        Log.d(GameConfig.TAG, "postThrownin...");

        // Reads the activity from a static field, which must already be set; if it is null, both
        // lookups below fail inside their try blocks and both values stay at their defaults.
        Context context = AppActivity._appActivity;

        // Both defaults are the four-character text "null", not Java null, so the game receives
        // the string 'null' for any value that cannot be read.
        String imeiValue = "null";
        String oaidValue = "null";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26 (O), so on older devices the value stays "null"; a
            // SecurityException, for example when READ_PHONE_STATE is not granted, is caught below
            // with the same result.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                imeiValue = tm.getImei();
            }
        } catch (Exception e) {

        }
        Log.d(GameConfig.TAG, "imei..." + imeiValue);
        try {
            // Any failure of the advertising-id lookup is caught, and oaidValue keeps its default.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            oaidValue = advertisingIdInfo.getId();
        } catch (Exception e) {

        }
        // Copied into a variable that is never reassigned because the anonymous Runnable can only
        // capture effectively final locals, and oaidValue is reassigned above.
        String finalOaidValue = oaidValue;
        Log.d(GameConfig.TAG, "oaid..." + finalOaidValue);

        // Same reason as the oaid copy: imeiValue is reassigned inside the try block.
        String finalImeiValue = imeiValue;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The script order differs from the parameter order: openid, imei, oaid, then
                // trackId, channel, callback, taskId, subTaskId and rtaId, nine values in all.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.postThrownin('%s','%s','%s','%s','%s','%s','%s','%s','%s')",
                        s_openid, finalImeiValue, finalOaidValue, trackId, channel, callback, taskId, subTaskId, rtaId));
            }
        });
    }

    /**
     * 充值失败
     * @param orderId 订单号
     * @param msg 失败描述
     */
    public static void rechargeFail(String orderId,String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.rechargeFail('%s','%s')", orderId, msg));
            }
        });
    }

    /**
     * 充值成功
     * @param orderId 充值的订单号
     */
    public static void rechargeSuccess(String orderId){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Only the order id is sent; the success path in recharge_huawei passes the
                // purchase's developer payload here.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.rechargeSuccess('%s')", orderId));
            }
        });
    }

    /**
     * 评论完成
     */
    public static void reviewComplete() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Reports review success with no details.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.reviewComplete()"));
            }
        });
    }

    /**
     * 评论失败
     */
    public static void reviewFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.reviewFail()"));
            }
        });
    }

    /**
     * 游戏帧率
     * @param frame 帧率
     */
    public static void setGameFrame(float frame) {
        // Log Test
        Log.d(GameConfig.TAG, "js setGameFrame " + frame);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" uses Float.toString, so 60f becomes "60.0" and the script
                // is setGameFrame('60.0'); the JavaScript side gets a string, not a number.
                String funcStr = String.format("window.java_lister.setGameFrame('%s')", ""+frame);
                Log.d(GameConfig.TAG, "funcStr: " + funcStr);
                CocosJavascriptJavaBridge.evalString(funcStr);
            }
        });
    }

    /**
     * 重登录界面调用
     */
    public static void setReloginTouch() {
        // Log Test
        Log.d(GameConfig.TAG, "js setReloginTouch ");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.setReloginTouch()"));
            }
        });
    }

    /**
     * 设置SDK版本信息
     * @param sdkVer SDK版本
     * @param sdkType SDK类型
     */
    public static void setSdkVersion(String sdkVer, String sdkType) {
        // Log Test
        Log.d(GameConfig.TAG, "js setSdkVersion " + sdkVer);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The text is built first so it can be logged before it is evaluated.
                String funcStr = String.format("window.java_lister.setSdkVersion('%s','%s')", sdkVer, sdkType);
                // Log Test
                Log.d(GameConfig.TAG, "funcStr: " + funcStr);
                CocosJavascriptJavaBridge.evalString(funcStr);
            }
        });
    }

    /**
     * 显示Banner积分墙
     */
    public static void showBannerCps(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Reuses showCpsBanner with true; closeBannerCps sends false.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showCpsBanner(true)"));
            }
        });
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitial(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Asks the game to show the interstitial; closing is reported by
                // closeInterstitial.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showInterstitial()"));
            }
        });
    }

    /**
     * 显示插屏积分墙
     */
    public static void showInterstitialCps(){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Counterpart of closeInterstitialCps, with true instead of false.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showCpsInterstitial(true)"));
            }
        });
    }



    /**
     * 显示开屏广告成功
     * @param adType 开屏类型
     * @param what 渠道id
     */
    public static void showSplashSuccess(String adType, String what){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Sends the splash type first, then the value named what.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.showSplashSuccess('%s','%s')", adType, what));
            }
        });
    }

    /**
     * 视频观看失败
     */
    public static void videoFail() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Sends no reason for the failure.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.videoFail()"));
            }
        });
    }


    /**
     * 视频观看成功
     * @param zone_id 广告类型
     * @param otherParam 其他参数
     */
    public static void videoSuccess(String zone_id, String otherParam){
        // Log Test
        Log.d(GameConfig.TAG, "videoSuccess");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // zone_id goes first and otherParam second, both as quoted strings.
                CocosJavascriptJavaBridge.evalString(String.format("window.java_lister.videoSuccess('%s','%s')", zone_id, otherParam));
            }
        });
    }



}
