/*
 * Adapts AsyncTask to two callbacks: the background step delegates to AsyncTaskRun, and its result
 * is passed to AsyncTaskResult on completion. Either callback may be null.
 */
package com.obmetro.sdk.utils.async;

import android.os.AsyncTask;

public class CustomAsyncTask<P, R> extends AsyncTask<P, Void, R> {
    private AsyncTaskRun<P, R> _taskRun;
    private AsyncTaskResult<R> _taskResult;

    public CustomAsyncTask(AsyncTaskRun<P, R> taskRun, AsyncTaskResult<R> taskResult) {
        _taskRun = taskRun;
        _taskResult = taskResult;
    }

    @Override
    protected R doInBackground(P[] params) {
        // Stays null when no run callback was given, so onPostExecute then receives null.
        R result = null;
        if (_taskRun != null)
            result = _taskRun.doInBackground(params);
        return result;
    }

    @Override
    protected void onPostExecute(R result) {
        if (_taskResult != null)
            _taskResult.onPostExecute(result);
    }
}
