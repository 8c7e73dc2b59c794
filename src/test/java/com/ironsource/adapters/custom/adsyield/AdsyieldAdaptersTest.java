/*
 * Checks the exact sequence of calls each RecordingListener receives through init, load,
 * availability, show and destroy, on a 360 dp wide screen. Floors come from reportImpression and
 * fills from StandInNetwork.setFill. Both are held in static maps that setUp never resets, so each
 * test reports its own impression before it loads.
 */
package com.ironsource.adapters.custom.adsyield;

import static com.ironsource.adapters.custom.adsyield.LevelPlayDriver.adData;
import static com.ironsource.adapters.custom.adsyield.LevelPlayDriver.reportImpression;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrors;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Drives the adapters as LevelPlay does, against the AnyThink stand-in, at density 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-xhdpi")
public class AdsyieldAdaptersTest {

    private Activity activity;
    private RecordingListener listener;

    @Before
    public void setUp() {
        activity = LevelPlayDriver.startActivity();
        listener = new RecordingListener();
        // This init registers the impression listener, without which no floor is recorded. Its
        // answers go to a throwaway listener so they stay out of each test's expected calls.
        new AdsyieldCustomAdapter().init(adData("app_id", "a1", "app_key", "k1"), activity, new RecordingListener());
    }

    @Test
    public void initAnswersSuccessOnlyWithAppIdAndKey() {
        // Only the first init succeeds; the recorded failure line keeps the code but drops the
        // message.
        new AdsyieldCustomAdapter().init(adData("app_id", "a1", "app_key", "k1"), activity, listener);
        new AdsyieldCustomAdapter().init(adData("app_id", "a1", "app_key", ""), activity, listener);
        assertEquals(Arrays.asList("onInitSuccess", "onInitFailed " + AdapterErrors.ADAPTER_ERROR_MISSING_PARAMS), listener.calls);
    }

    @Test
    public void bannerLoadsOnlyAtOrAboveTheFloor() throws Exception {
        // Floor 0.01 against fill 0.012 passes. RECTANGLE, 300x250 dp, becomes 600x500 px, and the
        // listener gets the banner's own view.
        reportImpression("Banner", "banner-load", 0.01);
        StandInNetwork.setFill("banner-load", 0.012);
        AdsyieldCustomBanner banner = loadBanner("banner-load", ISBannerSize.RECTANGLE);
        assertSame(banner.bannerView, listener.bannerView);
        assertEquals(Gravity.CENTER, listener.bannerLayoutParams.gravity);

        // Fill 0.008 is below the 0.01 floor and fails with code 1. An empty placement id fails
        // with code 0 before any load. A null fill makes the network return error 4001, which
        // arrives as NO_FILL with the parsed code and getFullErrorInfo as the message.
        StandInNetwork.setFill("banner-load", 0.008);
        loadBanner("banner-load", ISBannerSize.RECTANGLE);
        loadBanner("", ISBannerSize.RECTANGLE);
        StandInNetwork.setFill("banner-empty", null);
        loadBanner("banner-empty", ISBannerSize.RECTANGLE);
        assertEquals(Arrays.asList("onAdLoadSuccess 600x500px",
                "onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor",
                "onAdLoadFailed ADAPTER_ERROR_TYPE_INTERNAL 0 placementId is empty",
                "onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 4001 code: 4001, no fill for placement banner-empty"), listener.calls);
    }

    @Test
    public void bannerSizesBecomePixels() throws Exception {
        // Revenue 0 gives a floor of 0, so only the sizes vary: BANNER 320x50 dp, LARGE 320x90 dp
        // and SMART at 360 dp all double, and the custom 200x100 dp becomes 400x200 px.
        reportImpression("Banner", "banner-sizes", 0);
        StandInNetwork.setFill("banner-sizes", 0.01);
        for (ISBannerSize size : Arrays.asList(ISBannerSize.BANNER, ISBannerSize.LARGE, ISBannerSize.SMART, new ISBannerSize(200, 100))) {
            loadBanner("banner-sizes", size);
        }
        // The + keeps xhdpi and widens the screen to 800 dp. A new activity is started so the load
        // sees that width, and SMART then yields 728x90 dp, which is 1456x180 px.
        RuntimeEnvironment.setQualifiers("+w800dp");
        activity = LevelPlayDriver.startActivity();
        loadBanner("banner-sizes", ISBannerSize.SMART);
        assertEquals(Arrays.asList("onAdLoadSuccess 640x100px", "onAdLoadSuccess 640x180px", "onAdLoadSuccess 640x100px",
                "onAdLoadSuccess 400x200px", "onAdLoadSuccess 1456x180px"), listener.calls);
    }

    @Test
    public void bannerEventsReachTheListenerAndDestroyEndsThem() throws Exception {
        // A banner that never loaded must survive destroyAd without reporting anything.
        new AdsyieldCustomBanner(new NetworkSettings("Adsyield")).destroyAd(adData());
        reportImpression("Banner", "banner-events", 0.01);
        StandInNetwork.setFill("banner-events", 0.02);
        AdsyieldCustomBanner banner = loadBanner("banner-events", ISBannerSize.BANNER);
        // Attaching makes ATBannerView fire onBannerShow, which arrives as onAdOpened. An auto
        // refresh arrives as another onAdOpened, and a failed refresh as a NO_FILL load failure
        // carrying code 3002.
        activity.addContentView(banner.bannerView, listener.bannerLayoutParams);
        banner.bannerView.getBannerAdListener().onBannerClicked(null);
        banner.bannerView.getBannerAdListener().onBannerAutoRefreshed(null);
        banner.bannerView.getBannerAdListener().onBannerAutoRefreshFail(new AdError("3002", "refresh failed"));
        banner.destroyAd(adData());
        assertEquals(null, banner.bannerView.getBannerAdListener());
        assertEquals(Arrays.asList("onAdLoadSuccess 640x100px", "onAdOpened", "onAdClicked", "onAdOpened",
                "onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 3002 code: 3002, refresh failed"), listener.calls);
    }

    @Test
    public void interstitialIsAvailableAfterAPassedCheckUntilShown() throws Exception {
        // Floor 0.04 against fill 0.03 fails and leaves the interstitial unavailable.
        reportImpression("Interstitial", "interstitial-low", 0.04);
        StandInNetwork.setFill("interstitial", 0.03);
        AdsyieldCustomInterstitial interstitial = new AdsyieldCustomInterstitial(new NetworkSettings("Adsyield"));
        interstitial.loadAd(adData("placement_id", "interstitial", "instanceName", "i"), activity, listener);
        assertFalse(interstitial.isAdAvailable(adData()));

        // A new auction id is needed here: within the same auction, a load after a failed check
        // only rechecks the cached 0.03 ad.
        reportImpression("Interstitial", "interstitial-high", 0.04);
        StandInNetwork.setFill("interstitial", 0.05);
        interstitial.loadAd(adData("placement_id", "interstitial", "instanceName", "i"), activity, listener);
        assertTrue(interstitial.isAdAvailable(adData()));

        // Show events reach the showAd listener, not the load listener. Show becomes onAdOpened
        // and close becomes onAdClosed, while video start and end record nothing. A later video
        // error with code 2001 arrives as onAdShowFailed 1000.
        RecordingListener showListener = new RecordingListener();
        interstitial.showAd(adData(), showListener);
        assertFalse(interstitial.isAdAvailable(adData()));
        interstitial.interstitialAd.getAdListener().onInterstitialAdClicked(null);
        interstitial.interstitialAd.getAdListener().onInterstitialAdVideoError(new AdError("2001", "video error"));
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor", "onAdLoadSuccess"), listener.calls);
        assertEquals(Arrays.asList("onAdOpened", "onAdClosed", "onAdClicked", "onAdShowFailed 1000"), showListener.calls);
    }

    @Test
    public void rewardedVideoIsAvailableAfterAPassedCheckUntilShown() throws Exception {
        // Fill 0.01 against the 0.015 floor fails; the new auction and the 0.02 fill that follow
        // pass.
        reportImpression("Rewarded Video", "rewarded-low", 0.015);
        StandInNetwork.setFill("rewarded", 0.01);
        AdsyieldCustomRewardedVideo rewarded = new AdsyieldCustomRewardedVideo(new NetworkSettings("Adsyield"));
        rewarded.loadAd(adData("placement_id", "rewarded", "instanceName", "r"), activity, listener);
        assertFalse(rewarded.isAdAvailable(adData()));

        reportImpression("Rewarded Video", "rewarded-high", 0.015);
        StandInNetwork.setFill("rewarded", 0.02);
        rewarded.loadAd(adData("placement_id", "rewarded", "instanceName", "r"), activity, listener);
        assertTrue(rewarded.isAdAvailable(adData()));

        RecordingListener showListener = new RecordingListener();
        // onReward arrives as onAdRewarded, between onAdOpened and onAdClosed; the play failure
        // with code 2002 arrives as onAdShowFailed 1000.
        rewarded.showAd(adData(), showListener);
        assertFalse(rewarded.isAdAvailable(adData()));
        rewarded.rewardVideoAd.getAdListener().onRewardedVideoAdPlayClicked(null);
        rewarded.rewardVideoAd.getAdListener().onRewardedVideoAdPlayFailed(new AdError("2002", "play failed"), null);
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor", "onAdLoadSuccess"), listener.calls);
        assertEquals(Arrays.asList("onAdOpened", "onAdRewarded", "onAdClosed", "onAdClicked", "onAdShowFailed 1000"), showListener.calls);
    }

    @Test
    public void impressionSetsTheFloorAndItsAuctionKeysTheLoads() throws Exception {
        reportImpression("Rewarded Video", "auction-a", 0.02);
        // The interstitial impression of 0.5 leaves the rewarded floor at 0.02; had it applied,
        // even the first load would fail. Each step builds a new rewarded object, so only the
        // static auction record and the placement's cached ad carry over between steps.
        reportImpression("Interstitial", "auction-x", 0.5);
        List<Double> fills = Arrays.asList(0.02, 0.01, 0.05);
        for (Double fill : fills) {
            StandInNetwork.setFill("reuse", fill);
            new AdsyieldCustomRewardedVideo(new NetworkSettings("Adsyield"))
                    .loadAd(adData("placement_id", "reuse", "instanceName", "r"), activity, listener);
        }
        // A tie passes; after the pass the next load in the auction loads afresh, below the floor;
        // after that failed check, the next load only checks the cached ad's price again.
        assertEquals(Arrays.asList("onAdLoadSuccess", "onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor",
                "onAdLoadFailed ADAPTER_ERROR_TYPE_NO_FILL 1 no meet ecpm floor"), listener.calls);
    }

    /**
     * Every call builds a new banner, but all report to the one test listener, so its calls pile
     * up in load order.
     */
    private AdsyieldCustomBanner loadBanner(String placementId, ISBannerSize size) {
        AdsyieldCustomBanner banner = new AdsyieldCustomBanner(new NetworkSettings("Adsyield"));
        banner.loadAd(adData("placement_id", placementId, "instanceName", "b"), activity, size, listener);
        return banner;
    }
}
