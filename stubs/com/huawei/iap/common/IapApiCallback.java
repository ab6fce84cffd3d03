package com.huawei.iap.common;

/**
 * Stand-in for the billing sample's callback (billing helpers, served by no registry).
 */
public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
