/*
 * The work step of a background task: it takes the parameter array and returns the result.
 */
package com.obmetro.sdk.utils.async;

/**
 * 后台任务
 */
public interface AsyncTaskRun<P, R> {
    R doInBackground(P[] params);
}
