package com.huawei.hms.ads.reward;

/**
 * Stand-in for the reward video show listener (the ad service is not rebuilt).
 */
public class RewardAdStatusListener {

    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewarded(Reward reward) {
    }
}
