package com.huawei.hms.iap.entity;

/**
 * Stand-in for the billing consume result (billing is not rebuilt).
 */
public class ConsumeOwnedPurchaseResult {
}
