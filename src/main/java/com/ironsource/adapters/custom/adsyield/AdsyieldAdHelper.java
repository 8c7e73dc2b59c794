/*
 * Keeps the static state that every instance of the ad classes shares. Once init registers the
 * impression listener, it files each LevelPlay impression under the ad type whose unit name
 * matches, replacing the one before. createImpressionData then hands that impression back for a
 * load of the same type. Auction ids sit under the key placementId + "_" + adType: recordAuctionId
 * writes one, isAuctionLoaded compares against it, and markPriceChecked removes it.
 */
package com.ironsource.adapters.custom.adsyield;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the three ad classes. Ad types: 1 rewarded video, 2 interstitial, 3 banner.
 */
public class AdsyieldAdHelper {

    /**
     * LevelPlay's name of the ad unit of each ad type, at the index of that type.
     */
    private static final String[] AD_UNITS = {null, "Rewarded Video", "Interstitial", "Banner"};

    /**
     * The last impression LevelPlay reported for each ad type.
     */
    private static final Map<Integer, ImpressionData> lastImpressions = new HashMap<>();

    /**
     * The auction recorded last for each placement and ad type, until its ad passes its price check.
     */
    private static final Map<String, String> loadedAuctions = new HashMap<>();

    /**
     * Registered with LevelPlay by the network adapter's init.
     */
    public static final ImpressionDataListener impressionDataListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            AdsyieldLogger.log("AdsyieldAdHelper onImpressionSuccess -- " + impressionData);
            // Starts at 1 because index 0 is null and would throw on equalsIgnoreCase. An ad unit
            // of "banner" matches "Banner" and is filed under 3; an unknown or null ad unit
            // matches nothing and is dropped.
            for (int adType = 1; adType < AD_UNITS.length; adType++) {
                if (AD_UNITS[adType].equalsIgnoreCase(impressionData.getAdUnit())) {
                    lastImpressions.put(adType, impressionData);
                }
            }
        }
    };

    public static int toPx(Context context, int dp) {
        // Rounds dp times the display density: at density 2, 50 dp gives 100 px and 320 dp gives
        // 640 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A copy of the last impression of this ad type, whose revenue is the price floor, or null when
     * LevelPlay reported none yet.
     */
    public static ImpressionData createImpressionData(String instanceName, String placementId, AdapterAdListener adListener, int adType) {
        ImpressionData last = lastImpressions.get(adType);
        AdsyieldLogger.log("AdsyieldAdHelper instanceName: " + instanceName + ", placementId: " + placementId + ", floor from: " + last);
        // Null until an impression of this type has arrived, which is also the case when init
        // failed and never registered the listener.
        return last != null ? new ImpressionData(last) : null;
    }

    public static void recordAuctionId(String placementId, int adType, String auctionId) {
        // A later call for the same placement and type overwrites the earlier id; placement
        // "reuse" with type 1 uses the key "reuse_1".
        loadedAuctions.put(placementId + "_" + adType, auctionId);
    }

    public static boolean isAuctionLoaded(String placementId, int adType, String auctionId) {
        String recorded = loadedAuctions.get(placementId + "_" + adType);
        // False when nothing is recorded for the key, and false for a null auctionId.
        return recorded != null && recorded.equals(auctionId);
    }

    public static void markPriceChecked(String placementId, int adType) {
        // After this, isAuctionLoaded answers false for any id under this key until
        // recordAuctionId runs again.
        loadedAuctions.remove(placementId + "_" + adType);
    }
}
