/*
 * Stand-in for the ad network SDK's reward video (not served by any public registry). There is no
 * ad network here: an ad loads only once the SDK has been initialised with an app id and key, and
 * it plays as an empty video watched to its end and closed. Events reach the listener on the main
 * thread, as the SDK delivers them.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInitialised()) {
                    listener.onRewardedVideoAdFailed(new AdError("SDK not initialised, placement " + placementId));
                    return;
                }
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final boolean playable = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("no ad loaded, placement " + placementId));
                    return;
                }
                listener.onRewardedVideoAdPlayStart();
                listener.onRewardedVideoAdPlayEnd();
                listener.onReward();
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
