package com.huawei.hms.ads.reward;

/**
 * Stand-in for the reward of a watched video (the ad service is not rebuilt).
 */
public class Reward {
}
