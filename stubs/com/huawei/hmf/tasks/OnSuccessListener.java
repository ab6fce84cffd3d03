package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task success listener (HMS Core is served by no public registry).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
