// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.Map;

/**
 * A banner view. It reports onBannerShow when it is attached to a window with an ad in it.
 */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo shownAd;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Stand-in only: lets a test or the example play clicks and auto refreshes as the network would.
     */
    public ATBannerListener getBannerAdListener() {
        return listener;
    }

    /**
     * The size asked for: the stand-in fills any size, so it needs nothing from it.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /**
     * Here the listener is called back synchronously inside loadAd; AnyThink loads over the
     * network and answers later.
     */
    public void loadAd() {
        AdError error = StandInNetwork.load(placementId);
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onBannerLoaded();
        } else {
            listener.onBannerFailed(error);
        }
    }

    public ATAdStatusInfo checkAdStatus() {
        return StandInNetwork.status(placementId);
    }

    /**
     * Puts the placement's cached ad into the view.
     */
    public void timeUpRefreshView() {
        ATAdInfo ad = StandInNetwork.take(placementId);
        if (ad != null) {
            shownAd = ad;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shownAd != null && listener != null) {
            listener.onBannerShow(shownAd);
        }
    }

    public void destroy() {
        shownAd = null;
        listener = null;
        removeAllViews();
    }
}
