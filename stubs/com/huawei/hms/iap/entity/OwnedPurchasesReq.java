package com.huawei.hms.iap.entity;

/**
 * Stand-in for the billing owned-purchases request (billing is not rebuilt).
 */
public class OwnedPurchasesReq {
    /**
     * Both setters drop their value here.
     */
    public void setPriceType(int priceType) {
    }

    public void setContinuationToken(String continuationToken) {
    }
}
