/*
 * Events of one download: before, progress or pause with a value, then finish or error.
 */
package com.obmetro.sdk.callback;

/**
 * 下载回调
 */
public interface DownloadCallback {

    void before();

    void progress(int progress);

    void pause(int progress);

    void finish(String filePath);

    void error(String msg);
}
