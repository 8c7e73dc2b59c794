/*
 * Supplies what LevelPlay's runtime would give the adapters: a running activity registered with
 * ContextProvider, AdData built from key/value pairs, and impressions passed straight to
 * AdsyieldAdHelper's listener.
 */
package com.ironsource.adapters.custom.adsyield;

import android.app.Activity;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Does LevelPlay's part, which needs its server: the activity, the ad data and the impressions.
 */
public class LevelPlayDriver {

    public static Activity startActivity() {
        // setup() takes the activity through create, start and resume, so views added to it get
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.getInstance().updateActivity(activity);
        return activity;
    }

    /**
     * Ad data whose configuration holds the given keys and values, in turn.
     */
    public static AdData adData(String... keysAndValues) {
        Map<String, Object> configuration = new HashMap<>();
        // Reads arguments in pairs, so an odd count throws ArrayIndexOutOfBoundsException; a
        // repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            configuration.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new AdData(null, configuration, new HashMap<>());
    }

    /**
     * Reports an impression to the listener that the network adapter's init registers.
     */
    public static void reportImpression(String adUnit, String auctionId, double revenue) throws JSONException {
        JSONObject json = new JSONObject().put("adUnit", adUnit).put("auctionId", auctionId).put("revenue", revenue);
        // Calls the static listener directly rather than going through IronSource, so an adUnit
        // that matches no AD_UNITS name is silently dropped.
        AdsyieldAdHelper.impressionDataListener.onImpressionSuccess(new ImpressionData(json));
    }
}
