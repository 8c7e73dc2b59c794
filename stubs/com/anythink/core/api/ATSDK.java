// Stand-in for the AnyThink ad SDK, which no registry serves: not the real network.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    /**
     * The stand-in network serves every app, so it keeps nothing from init.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    /**
     * Fixed here; AnyThink reports its SDK version.
     */
    public static String getSDKVersionName() {
        return "stand-in-1.0";
    }
}
