/*
 * Sends each adapter message to Android's debug log through Log.d, always under the tag held in
 * TAG.
 */
package com.ironsource.adapters.custom.adsyield;

import android.util.Log;

/**
 * Writes the adapters' lines to Android's log under one tag.
 */
public class AdsyieldLogger {

    public static String TAG = "Adsyield";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
