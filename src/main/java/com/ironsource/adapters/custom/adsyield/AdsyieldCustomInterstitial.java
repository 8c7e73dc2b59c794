/*
 * Loads an interstitial through ATInterstitial for a mediation placement. The ad is accepted only
 * if its publisher revenue is at least the revenue in the impression data built for the request.
 * loadAd registers callbacks: load events go to the listener passed to loadAd, and show events go
 * to the listener stored by showAd. It then either re-prices an auction the helper reports as
 * loaded, or starts a fresh load. checkPrice sets the available flag, isAdAvailable combines that
 * flag with the network's readiness, and showAd clears it before showing.
 */
package com.ironsource.adapters.custom.adsyield;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public class AdsyieldCustomInterstitial extends BaseInterstitial<AdsyieldCustomAdapter> {

    public static String TAG = "AdsyieldCustomInterstitial";

    public String placementId;
    public String instanceName;
    /**
     * Reset to empty on every load; replaced only when the impression data has positive revenue,
     * and read by the load callback when it fires.
     */
    public String auctionId;
    /**
     * Set only by a passing checkPrice and cleared by a failing one or by showAd, so isAdAvailable
     * can report true for at most one show per passing check.
     */
    public boolean available;
    /**
     * Set in showAd; show-time callbacks that arrive before any showAd call find it null and are
     * dropped.
     */
    public InterstitialAdListener listener;

    public ATInterstitial interstitialAd;

    @Override
    public void loadAd(final AdData adData, final Activity activity, final InterstitialAdListener adListener) {
        AdsyieldLogger.log(TAG + " loadAd -- ");
        // check whether this placement is valid
        placementId = adData.getString("placement_id");
        // An empty placement fails with code 0 before any ad object is created.
        if (TextUtils.isEmpty(placementId)) {
            if (adListener != null) {
                adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "placementId is empty");
            }
            return;
        }
        auctionId = "";
        instanceName = adData.getString("instanceName");
        interstitialAd = new ATInterstitial(activity.getApplicationContext(), placementId);
        // 2 is the value passed to every helper call in this class; the revenue in this data is
        // the bar checkPrice compares against.
        final ImpressionData impressionData = AdsyieldAdHelper.createImpressionData(instanceName, placementId, adListener, 2);
        // Setting the loading callback of ad
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                AdsyieldLogger.log(TAG + " onInterstitialAdLoaded, instanceName: " + instanceName + ", loaded -- check price");
                // Stores the auctionId field as it is when the callback fires, the empty string if
                // no positive revenue was seen.
                AdsyieldAdHelper.recordAuctionId(placementId, 2, auctionId);
                checkPrice(impressionData, adListener);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AdsyieldLogger.log(TAG + " onInterstitialAdLoadFail, instanceName: " + instanceName + ", " + adError.getFullErrorInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                // Click, show and close events go to the listener from showAd, not the one from
                // loadAd.
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error during display is reported as a show failure with an internal
                // error.
                if (listener != null) {
                    listener.onAdShowFailed(AdapterErrors.ADAPTER_ERROR_INTERNAL, adError.getFullErrorInfo());
                }
            }
        });

        // When the helper already reports this auction as loaded, the existing ad is priced again
        // and no new request is made.
        if (impressionData != null && impressionData.getRevenue() > 0) {
            auctionId = impressionData.getAuctionId();
            // an ad already loaded for this auction only needs its price checked
            if (AdsyieldAdHelper.isAuctionLoaded(placementId, 2, auctionId)) {
                AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", hasLoaded -- check price");
                checkPrice(impressionData, adListener);
                return;
            }
        }

        interstitialAd.load(activity);
    }

    @Override
    public boolean isAdAvailable(final AdData adData) {
        // available only after the price check passed and the ad is ready
        boolean available = this.available && interstitialAd != null && interstitialAd.isAdReady();
        AdsyieldLogger.log(TAG + " isAdAvailable -- " + available);
        return available;
    }

    @Override
    public void showAd(AdData adData, InterstitialAdListener adListener) {
        AdsyieldLogger.log(TAG + " showAd -- instanceName: " + instanceName);
        // Presenting the ad over the app's content
        available = false;
        if (interstitialAd != null) {
            listener = adListener;
            // Shows on the activity the context provider reports as active, not on one passed in
            // by the caller.
            interstitialAd.show(ContextProvider.getInstance().getCurrentActiveActivity());
        }
    }

    public AdsyieldCustomInterstitial(NetworkSettings settings) {
        super(settings);
        AdsyieldLogger.log(TAG + " call constructor method");
    }

    /**
     * Compares the top cached ad's publisher revenue to the impression data's revenue, with 0 for
     * either missing value; ties pass. Example: 0.8 against 1.0 clears available and fails with
     * code 1; 1.0 against 1.0 sets available and reports success.
     */
    public final void checkPrice(ImpressionData data, InterstitialAdListener adListener) {
        ATAdInfo atTopAdInfo = interstitialAd.checkAdStatus().getATTopAdInfo();
        double revenueAnyThink = atTopAdInfo != null ? atTopAdInfo.getPublisherRevenue() : 0;
        double revenueIS = data != null ? data.getRevenue() : 0;
        if (revenueAnyThink >= revenueIS) {
            AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", check price, meet ecpm floor -- \n");
            AdsyieldAdHelper.markPriceChecked(placementId, 2);
            available = true;
            if (adListener != null) {
                adListener.onAdLoadSuccess();
            }
        } else {
            AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", check price, no meet ecpm floor -- \n");
            available = false;
            if (adListener != null) {
                adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 1, "no meet ecpm floor");
            }
        }
    }
}
