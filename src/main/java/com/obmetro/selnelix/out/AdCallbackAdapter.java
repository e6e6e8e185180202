/*
 * Gives every IAdCallback method an empty body, so a subclass or anonymous class overrides only
 * the events it cares about; being abstract, it cannot be instantiated itself.
 */
package com.obmetro.selnelix.out;

/**
 * 广告回调
 */
public abstract class AdCallbackAdapter implements IAdCallback {
    @Override
    public void onAdLoaded(String sdkName) {

    }

    @Override
    public void onAdFailed(String sdkName, String msg) {

    }

    @Override
    public void onAdPlayStart(String sdkName) {

    }

    @Override
    public void onAdPlayEnd(String sdkName) {

    }

    @Override
    public void onAdReward(String sdkName) {

    }

    @Override
    public void onAdClicked(String sdkName) {

    }

    @Override
    public void onAdClosed(String sdkName) {

    }
}
