/*
 * Requests a rewarded video through the HMS Ads RewardAd each time the game asks for one and shows
 * it as soon as it loads. _showRewardVideo clears the success flag and starts a fresh load; the
 * load listener calls _showVideo, and the status listener sets the flag when the reward is granted
 * and reports success or failure to the script when the ad closes. Load and show failures show a
 * toast to the player and report failure.
 */
package com.cocos.game;

import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

public class ad_video {
    /**
     * Set only by onRewarded and read when the ad closes, so closing before the reward is granted
     * reports failure.
     */
    public static boolean _isVideoSuccess;
    public static AdParam _adParams;

    public static RewardAd _rewardVideoAd;

    public static void init() {
        _adParams = new AdParam.Builder().build();
    }

    public static void _preloadRewardVideo() {
        // A new RewardAd is created per request, replacing the previous one.
        _rewardVideoAd = new RewardAd(AppActivity._appActivity, GameConfig.getVideoID());
        _rewardVideoAd.loadAd(_adParams, loadListener);
    }

    public static void _showRewardVideo() {
        Log.d(GameConfig.TAG, "_showRewardVideo...");
        _isVideoSuccess = false;
        _preloadRewardVideo();
    }

    public static void _showVideo() {
        if (_rewardVideoAd != null) {
            _rewardVideoAd.show(AppActivity._appActivity, _rewardVideoAdListener);
        }
    }

    public static RewardAdLoadListener loadListener = new RewardAdLoadListener() {
        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            Log.d(GameConfig.TAG, "onAdFailed: " + errorCode);
            showTip("视频加载失败，请稍后再试~");
            js_call.videoFail();
        }

        @Override
        public void onRewardedLoaded() {
            // Shows only when the ad reports itself loaded; otherwise the request ends with no
            // callback to the script.
            if (_rewardVideoAd.isLoaded()) {
                _showVideo();
            }
        }
    };

    public static RewardAdStatusListener _rewardVideoAdListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdClosed() {
            if (_isVideoSuccess) {//success
                js_call.videoSuccess(GameConfig.Video_ID, Statistics.getVideoSituation());
            } else {//fail
                js_call.videoFail();
            }
        }

        @Override
        public void onRewardAdFailedToShow(int error) {
            Log.d(GameConfig.TAG, "onRewardAdFailedToShow: " + error);
            showTip("视频加载失败，请稍后再试~");
            js_call.videoFail();
        }

        @Override
        public void onRewardAdOpened() {
            Log.d(GameConfig.TAG, "onRewardAdOpened... ");
        }

        @Override
        public void onRewarded(Reward reward) {
            _isVideoSuccess = true;
        }
    };

    /**
     * Short toast on the app activity, used for both load and show failures.
     */
    public static void showTip(String text) {
        Toast toast = Toast.makeText(AppActivity._appActivity, text,
                Toast.LENGTH_SHORT);
        toast.show();
    }
}
