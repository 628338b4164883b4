/*
 * Stand-in for the HMS task success listener (HMS Core is not served by a registry here).
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
