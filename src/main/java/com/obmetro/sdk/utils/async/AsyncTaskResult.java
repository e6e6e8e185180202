/*
 * Callback that receives a background task's result once the task ends.
 */
package com.obmetro.sdk.utils.async;

/**
 * 后台任务结果回调
 */
public interface AsyncTaskResult<R> {
    void onPostExecute(R result);
}
