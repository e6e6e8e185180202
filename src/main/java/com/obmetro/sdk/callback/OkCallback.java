/*
 * Result of an SDK call: the value on success, or an OkError on failure.
 */
package com.obmetro.sdk.callback;

import com.obmetro.sdk.entity.OkError;

/**
 * desc   : SDK接口的结果回调
 */
public interface OkCallback<T> {

    void onSuccess(T t);

    void onFail(OkError error);
}
