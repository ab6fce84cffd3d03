package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task failure listener (HMS Core is served by no public registry).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
