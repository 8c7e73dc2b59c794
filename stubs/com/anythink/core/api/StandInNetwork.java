// Stand-in for the AnyThink ad network, which no registry serves: not the real network.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The network's part: what each placement fills, and the ad cache, kept per placement id as the
 * network keeps it, so that every ad object of a placement sees the same cached ad.
 */
public final class StandInNetwork {

    public static final String NO_FILL_CODE = "4001";

    private static final Map<String, Double> fills = new HashMap<>();
    private static final Map<String, ATAdInfo> cache = new HashMap<>();

    /**
     * Stand-in only, the control: the placement fills ads of this publisher revenue; null means no fill.
     */
    public static void setFill(String placementId, Double publisherRevenue) {
        fills.put(placementId, publisherRevenue);
    }

    /**
     * Loads an ad of the placement into the cache: null on success, else the no-fill error.
     */
    public static AdError load(String placementId) {
        Double revenue = fills.get(placementId);
        if (revenue == null) {
            return new AdError(NO_FILL_CODE, "no fill for placement " + placementId);
        }
        cache.put(placementId, new ATAdInfo(revenue));
        return null;
    }

    public static ATAdStatusInfo status(String placementId) {
        return new ATAdStatusInfo(cache.get(placementId));
    }

    /**
     * Takes the cached ad out to show it: it is used up. Null when none is ready.
     */
    public static ATAdInfo take(String placementId) {
        return cache.remove(placementId);
    }
}
