/*
 * Loads a banner through an ATBannerView for a mediation placement. The banner is accepted only if
 * its publisher revenue is at least the revenue carried by the impression data built for the
 * request. loadAd reads the placement, sizes the view in pixels and wires the banner callbacks to
 * the mediation listener. It then either re-prices an auction the helper already reports as
 * loaded, or starts a fresh load. Both paths end in checkPrice, which hands over the view on
 * success or reports a no-fill failure. The fields hold per-load state that callbacks read when
 * they fire, so each new loadAd call overwrites what earlier callbacks see.
 */
package com.ironsource.adapters.custom.adsyield;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.model.NetworkSettings;

import java.util.HashMap;

public class AdsyieldCustomBanner extends BaseBanner<AdsyieldCustomAdapter> {

    public static String TAG = "AdsyieldCustomBanner";

    public String placementId;
    public String instanceName;
    /**
     * Reset to an empty string on every load and replaced by the impression data's auction id only
     * when that data has positive revenue; the load callback reads the field when it fires, not
     * when it is registered.
     */
    public String auctionId;

    /**
     * Created fresh on each load; checkPrice dereferences it, so checkPrice may only run after
     * loadAd has set it.
     */
    public ATBannerView bannerView;
    /**
     * Pixel size chosen in loadAd, used both as the load's local extras and as the layout params
     * handed over on success.
     */
    public int width, height;

    @Override
    public void loadAd(final AdData adData, final Activity activity, ISBannerSize size, final BannerAdListener adListener) {
        AdsyieldLogger.log(TAG + " loadAd -- ");
        // check whether this placement is valid
        placementId = adData.getString("placement_id");
        // An empty or missing placement id fails at once with code 0, before any view is created.
        if (TextUtils.isEmpty(placementId)) {
            if (adListener != null) {
                adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 0, "placementId is empty");
            }
            return;
        }
        auctionId = "";
        instanceName = adData.getString("instanceName");

        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(placementId);

        // A CUSTOM size keeps the caller's width and height; every other size maps to a fixed pair
        // before conversion with toPx.
        if (TextUtils.equals(size.getDescription(), "CUSTOM")) {
            width = AdsyieldAdHelper.toPx(activity, size.getWidth());
            height = AdsyieldAdHelper.toPx(activity, size.getHeight());
        } else {
            if (size == ISBannerSize.LARGE) {
                width = AdsyieldAdHelper.toPx(activity, 320);
                height = AdsyieldAdHelper.toPx(activity, 90);
            } else if (size == ISBannerSize.RECTANGLE) {
                width = AdsyieldAdHelper.toPx(activity, 300);
                height = AdsyieldAdHelper.toPx(activity, 250);
            } else if (size == ISBannerSize.SMART && activity.getResources().getDisplayMetrics().widthPixels > AdsyieldAdHelper.toPx(activity, 720)) {
                width = AdsyieldAdHelper.toPx(activity, 728);
                height = AdsyieldAdHelper.toPx(activity, 90);
            } else {
                width = AdsyieldAdHelper.toPx(activity, 320);
                height = AdsyieldAdHelper.toPx(activity, 50);
            }
        }
        // Built before any load so that the load callback and the shortcut below compare against
        // the same revenue; 3 is the value passed to every helper call in this class.
        final ImpressionData impressionData = AdsyieldAdHelper.createImpressionData(instanceName, placementId, adListener, 3);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                AdsyieldLogger.log(TAG + " onBannerLoaded, instanceName: " + instanceName + ", loaded -- check price");
                // Records the auctionId field as it stands at callback time, which is the empty
                // string when the impression data had no positive revenue.
                AdsyieldAdHelper.recordAuctionId(placementId, 3, auctionId);
                checkPrice(impressionData, adListener);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                AdsyieldLogger.log(TAG + " onBannerFailed, instanceName: " + instanceName + ", " + adError.getFullErrorInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                // A first show and each auto-refresh both report opened to mediation.
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // A failed auto-refresh is reported as a load failure with the network's code,
                // even after the banner was already delivered.
                AdsyieldLogger.log(TAG + "onBannerAutoRefreshFail, instanceName: " + instanceName + ", " + adError.getFullErrorInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
                }
            }
        });

        // With positive revenue and an auction the helper reports as loaded, no new request is
        // made; the existing view is priced again and the method returns before the view loads.
        if (impressionData != null && impressionData.getRevenue() > 0) {
            // an ad already loaded for this auction only needs its price checked
            auctionId = impressionData.getAuctionId();
            if (AdsyieldAdHelper.isAuctionLoaded(placementId, 3, auctionId)) {
                AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", hasLoaded -- check price");
                checkPrice(impressionData, adListener);
                return;
            }
        }

        // The pixel size goes to the network as local extras so the requested creative matches the
        // view.
        HashMap<String, Object> localExtra = new HashMap<>(4);
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        bannerView.setLocalExtra(localExtra);
        bannerView.loadAd();
    }

    @Override
    public void destroyAd(AdData adData) {
        // Logs whether destroy runs on the main thread; the view reference is kept after destroy.
        AdsyieldLogger.log(TAG + " destroyAd -- , in main thread: " + (Looper.myLooper() == Looper.getMainLooper()));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    public AdsyieldCustomBanner(NetworkSettings settings) {
        super(settings);
        AdsyieldLogger.log(TAG + " call constructor method");
    }

    /**
     * Compares the top cached ad's publisher revenue with the impression data's revenue, using 0
     * for either missing value. Example: 1.2 against 1.5 fails with code 1; 1.5 against 1.5 passes
     * because ties succeed; with no top ad info and no impression data, both sides are 0 and it
     * passes.
     */
    public final void checkPrice(ImpressionData data, BannerAdListener adListener) {
        ATAdInfo atTopAdInfo = bannerView.checkAdStatus().getATTopAdInfo();
        double revenueAnyThink = atTopAdInfo != null ? atTopAdInfo.getPublisherRevenue() : 0;
        double revenueIS = data != null ? data.getRevenue() : 0;
        if (revenueAnyThink >= revenueIS) {
            AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", check price, meet ecpm floor -- \n");
            AdsyieldAdHelper.markPriceChecked(placementId, 3);
            // On a pass the view's refresh is triggered before the view is handed to mediation.
            bannerView.timeUpRefreshView();
            if (adListener != null) {
                // The view is delivered at the pixel size chosen in loadAd, centred in its
                // container.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.gravity = Gravity.CENTER;
                adListener.onAdLoadSuccess(bannerView, lp);
            }
        } else {
            AdsyieldLogger.log(TAG + " instanceName: " + instanceName + ", check price, no meet ecpm floor -- \n");
            if (adListener != null) {
                adListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 1, "no meet ecpm floor");
            }
        }
    }
}
