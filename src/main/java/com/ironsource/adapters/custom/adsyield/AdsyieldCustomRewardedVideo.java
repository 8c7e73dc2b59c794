/*
 * Loads a rewarded video through ATRewardVideoAd for a mediation placement. The ad is accepted
 * only when its publisher revenue reaches the revenue in the impression data made for the request.
 * Load outcomes go to the listener given to loadAd. Playback, click, close and reward events go to
 * the listener stored by showAd. A passing checkPrice sets the available flag, which isAdAvailable
 * pairs with the network's readiness and showAd clears, so every show needs a fresh passing check.
 */
package com.ironsource.adapters.custom.adsyield;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public class AdsyieldCustomRewardedVideo extends BaseRewardedVideo<AdsyieldCustomAdapter> {

    public static String TAG = "AdsyieldCustomRewardedVideo";

    public String placementId;
    public String instanceName;
    /**
     * Emptied on each load and filled from the impression data only when its revenue is positive;
     * read by the load callback at the moment it fires.
     */
    public String auctionId;
    /**
     * True only between a passing checkPrice and the next showAd or failing check.
     */
    public boolean available;
    /**
     * Null until showAd stores it, so playback events before any show are ignored.
     */
    public RewardedVideoAdListener listener;

    public ATRewardVideoAd rewardVideoAd;

    @Override
    public void loadAd(final AdData adData, final Activity activity, final RewardedVideoAdListener adListener) {
        AdsyieldLogger.log(TAG + " loadAd -- ");
        placementId = adData.getString("placement_id");
        // A missing placement id ends the load with code 0 and no ad object.
        if (TextUtils.isEmpty(placementId)) {
            if (adListener != null) {
                adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "placementId is empty");
            }
            return;
        }
        auctionId = "";
        instanceName = adData.getString("instanceName");
        rewardVideoAd = new ATRewardVideoAd(activity.getApplicationContext(), placementId);
        // 1 is the value used in every helper call of this class; this data's revenue is the floor
        // checkPrice tests.
        final ImpressionData impressionData = AdsyieldAdHelper.createImpressionData(instanceName, placementId, adListener, 1);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdsyieldLogger.log(TAG + " onRewardedVideoAdLoaded, instanceName: " + instanceName + ", loaded -- check price");
                // Passes the current auctionId field, which is empty when no positive revenue was
                // found.
                AdsyieldAdHelper.recordAuctionId(placementId, 1, auctionId);
                checkPrice(impressionData, adListener);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                AdsyieldLogger.log(TAG + " onRewardedVideoAdFailed, instanceName: " + instanceName + ", " + adError.getFullErrorInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                if (listener != null) {
                    // Start of playback is reported to mediation as the ad opening.
                    listener.onAdOpened();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if (listener != null) {
                    listener.onAdShowFailed(AdapterErrors.ADAPTER_ERROR_INTERNAL, adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (listener != null) {
                    // The reward reaches only the listener stored by showAd.
                    listener.onAdRewarded();
                }
            }
        });

        // An auction the helper already reports as loaded is only re-priced; no second request is
        // sent.
        if (impressionData != null && impressionData.getRevenue() > 0) {
            // an ad already loaded for this auction only needs its price checked
            auctionId = impressionData.getAuctionId();
            if (AdsyieldAdHelper.isAuctionLoaded(placementId, 1, auctionId)) {
                AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", hasLoaded -- check price");
                checkPrice(impressionData, adListener);
                return;
            }
        }

        rewardVideoAd.load(activity);
    }

    @Override
    public boolean isAdAvailable(final AdData adData) {
        // available only after the price check passed and the ad is ready
        boolean available = this.available && rewardVideoAd != null && rewardVideoAd.isAdReady();
        AdsyieldLogger.log(TAG + " isAdAvailable -- " + available);
        return available;
    }

    @Override
    public void showAd(final AdData adData, RewardedVideoAdListener adListener) {
        AdsyieldLogger.log(TAG + " showAd -- instanceName: " + instanceName);
        // Cleared before showing so isAdAvailable stays false after this call, whether or not
        // playback begins.
        available = false;
        if (rewardVideoAd != null) {
            listener = adListener;
            // Shows on the activity the context provider reports as active.
            rewardVideoAd.show(ContextProvider.getInstance().getCurrentActiveActivity());
        }
    }

    public AdsyieldCustomRewardedVideo(NetworkSettings settings) {
        super(settings);
        AdsyieldLogger.log(TAG + " call constructor method");
    }

    /**
     * Publisher revenue of the top cached ad is compared with the impression data's revenue, 0
     * standing in for either missing value; equal values pass. Example: 2.0 against 2.5 fails with
     * code 1 and clears available; 3.0 against 2.5 sets available and reports success.
     */
    public final void checkPrice(ImpressionData data, RewardedVideoAdListener adListener) {
        ATAdInfo atTopAdInfo = rewardVideoAd.checkAdStatus().getATTopAdInfo();
        double revenueAnyThink = atTopAdInfo != null ? atTopAdInfo.getPublisherRevenue() : 0;
        double revenueIS = data != null ? data.getRevenue() : 0;
        if (revenueAnyThink >= revenueIS) {
            AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", check price, meet ecpm floor -- \n");
            AdsyieldAdHelper.markPriceChecked(placementId, 1);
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
