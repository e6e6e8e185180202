/*
 * Receives ad lifecycle events, from load and play through reward, click and close, each tagged
 * with the reporting SDK's name; failures also carry a message.
 */
package com.obmetro.selnelix.out;

public interface IAdCallback {
    //广告加载
    void onAdLoaded(String sdkName);
    //广告播放失败
    void onAdFailed(String sdkName, String msg);
    //广告开始播放
    void onAdPlayStart(String sdkName);
    //广告播放完毕
    void onAdPlayEnd(String sdkName);
    //广告激励
    void onAdReward(String sdkName);
    //广告点击
    void onAdClicked(String sdkName);
    //广告关闭
    void onAdClosed(String sdkName);
}
