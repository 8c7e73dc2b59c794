// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Stand-in only: lets a test or the example play clicks and play failures as the network would.
     */
    public ATRewardVideoListener getAdListener() {
        return listener;
    }

    /**
     * Calls back synchronously here; AnyThink loads over the network and answers later.
     */
    public void load(Context context) {
        AdError error = StandInNetwork.load(placementId);
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed(error);
        }
    }

    public boolean isAdReady() {
        return checkAdStatus().getATTopAdInfo() != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return StandInNetwork.status(placementId);
    }

    /**
     * Plays the placement's cached ad through its callbacks and uses it up.
     */
    public void show(Activity activity) {
        // All four callbacks fire at once here; AnyThink fires them as the video plays and closes.
        ATAdInfo ad = StandInNetwork.take(placementId);
        if (ad == null || listener == null) {
            return;
        }
        listener.onRewardedVideoAdPlayStart(ad);
        listener.onRewardedVideoAdPlayEnd(ad);
        listener.onReward(ad);
        listener.onRewardedVideoAdClosed(ad);
    }
}
