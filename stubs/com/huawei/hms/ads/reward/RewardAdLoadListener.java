package com.huawei.hms.ads.reward;

/**
 * Stand-in for the reward video load listener (the ad service is not rebuilt).
 */
public class RewardAdLoadListener {

    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
