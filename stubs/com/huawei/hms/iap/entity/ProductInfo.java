package com.huawei.hms.iap.entity;

/**
 * Stand-in for a product of the billing catalogue (billing is not rebuilt).
 */
public class ProductInfo {
    private final String productId;
    private final String price;

    public ProductInfo(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
