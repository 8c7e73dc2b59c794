// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Stand-in only: lets a test or the example play clicks and video errors as the network would.
     */
    public ATInterstitialListener getAdListener() {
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
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(error);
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
        // All four callbacks fire at once here; AnyThink fires them as the ad plays and closes.
        ATAdInfo ad = StandInNetwork.take(placementId);
        if (ad == null || listener == null) {
            return;
        }
        listener.onInterstitialAdShow(ad);
        listener.onInterstitialAdVideoStart(ad);
        listener.onInterstitialAdVideoEnd(ad);
        listener.onInterstitialAdClose(ad);
    }
}
