package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the billing catalogue request (billing is not rebuilt).
 */
public class ProductInfoReq {
    private List<String> productIds;

    /**
     * Ignored here; the real request passes it on.
     */
    public void setPriceType(int priceType) {
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
