/*
 * Stand-in for the HMS task failure listener (HMS Core is not served by a registry here).
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
