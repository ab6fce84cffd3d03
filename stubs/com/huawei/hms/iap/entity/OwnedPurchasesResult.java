package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the billing owned-purchases answer (billing is not rebuilt).
 */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    // All owned purchases come in one page.
    public String getContinuationToken() {
        return null;
    }
}
