/*
 * Initialises AnyThink with the app_id and app_key from LevelPlay's ad data, then registers the
 * shared impression listener, so impressions are recorded only after a successful init. Missing
 * keys end init with onInitFailed before either step runs. The version getters report AnyThink's
 * SDK version and the adapter's own.
 */
package com.ironsource.adapters.custom.adsyield;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;

/**
 * Network adapter. LevelPlay creates it by name and calls init once, before the ad classes load.
 * It initialises AnyThink and starts listening to LevelPlay's impressions, whose revenue is the
 * price floor of the next loads.
 */
public class AdsyieldCustomAdapter extends BaseAdapter {

    public static String TAG = "AdsyieldCustomAdapter";
    public static String ADAPTER_VERSION = "1.0.0";

    @Override
    public void init(AdData adData, Context context, NetworkInitializationListener listener) {
        AdsyieldLogger.log(TAG + " init -- ");
        String appId = adData.getString("app_id");
        String appKey = adData.getString("app_key");
        // TextUtils.isEmpty is true for both null and "", so both keys must be non-empty. With
        // app_key "", the listener gets ADAPTER_ERROR_MISSING_PARAMS, and this init records no
        // impressions.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onInitFailed(AdapterErrors.ADAPTER_ERROR_MISSING_PARAMS, "app_id or app_key is empty");
            }
            return;
        }
        ATSDK.init(context, appId, appKey);
        IronSource.addImpressionDataListener(AdsyieldAdHelper.impressionDataListener);
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }
}
