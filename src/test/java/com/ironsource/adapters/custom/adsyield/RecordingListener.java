/*
 * Implements all four LevelPlay adapter listener interfaces, so one instance can be passed to
 * init, banner, interstitial and rewarded calls alike. Each callback appends one line to calls, in
 * arrival order, and tests compare that list for exact equality.
 */
package com.ironsource.adapters.custom.adsyield;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each call LevelPlay would receive, as one line of text.
 */
public class RecordingListener implements NetworkInitializationListener, BannerAdListener, InterstitialAdListener, RewardedVideoAdListener {

    /**
     * Any change to a line's format, or a newly recorded callback, breaks the tests' expected
     * lists.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Holds the view and params from the latest banner load success so the caller can attach the
     * view; null until one arrives.
     */
    public View bannerView;
    public FrameLayout.LayoutParams bannerLayoutParams;

    @Override
    public void onInitSuccess() {
        calls.add("onInitSuccess");
    }

    @Override
    public void onInitFailed(int code, String message) {
        // Records only the code; the message is dropped.
        calls.add("onInitFailed " + code);
    }

    @Override
    public void onAdLoadSuccess(View view, FrameLayout.LayoutParams layoutParams) {
        bannerView = view;
        bannerLayoutParams = layoutParams;
        // Records the size in pixels, e.g. 640x100px for a 320x50 dp banner at density 2.
        calls.add("onAdLoadSuccess " + layoutParams.width + "x" + layoutParams.height + "px");
    }

    @Override
    public void onAdLoadSuccess() {
        calls.add("onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFailed(AdapterErrorType type, int code, String message) {
        // Keeps the type's enum name, the code and the message, e.g. "onAdLoadFailed
        // ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor".
        calls.add("onAdLoadFailed " + type + " " + code + " " + message);
    }

    @Override
    public void onAdOpened() {
        calls.add("onAdOpened");
    }

    @Override
    public void onAdClicked() {
        calls.add("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        calls.add("onAdClosed");
    }

    @Override
    public void onAdShowFailed(int code, String message) {
        // Records only the code, as init failures do.
        calls.add("onAdShowFailed " + code);
    }

    @Override
    public void onAdRewarded() {
        calls.add("onAdRewarded");
    }

    @Override
    public void onAdShowSuccess() {
        calls.add("onAdShowSuccess");
    }

    @Override
    public void onAdVisible() {
        calls.add("onAdVisible");
    }

    @Override
    public void onAdStarted() {
        calls.add("onAdStarted");
    }

    @Override
    public void onAdEnded() {
        calls.add("onAdEnded");
    }

    @Override
    public void onAdLeftApplication() {
        calls.add("onAdLeftApplication");
    }

    @Override
    public void onAdScreenPresented() {
        calls.add("onAdScreenPresented");
    }

    @Override
    public void onAdScreenDismissed() {
        calls.add("onAdScreenDismissed");
    }
}
