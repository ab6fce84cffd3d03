package com.huawei.hms.iap.entity;

/**
 * Stand-in for the billing consume request (billing is not rebuilt).
 */
public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
