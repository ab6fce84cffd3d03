package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the billing catalogue answer (billing is not rebuilt).
 */
public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
