/*
 * Runs init, then a banner, a two-instance interstitial waterfall, a rewarded video and the
 * banner's destroy, printing each listener's calls after each step. Setting ShadowLog.stream to
 * System.out prints the AdsyieldLogger lines in between. Each ad instance, and each show, gets its
 * own RecordingListener, so every printed list holds only that step's calls.
 */
package com.ironsource.adapters.custom.adsyield;

import static com.ironsource.adapters.custom.adsyield.LevelPlayDriver.adData;

import android.app.Activity;

import com.anythink.core.api.StandInNetwork;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays LevelPlay's part, whose server can't be had here, and prints what LevelPlay
 * would receive. Run with: mvn -B -q test -Dtest=AdsyieldExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsyieldExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = LevelPlayDriver.startActivity();

        RecordingListener init = new RecordingListener();
        AdsyieldCustomAdapter adapter = new AdsyieldCustomAdapter();
        adapter.init(adData("app_id", "demo-app", "app_key", "demo-key"), activity, init);
        // Prints init's calls next to the two version strings the adapter reports.
        System.out.println("init: " + init.calls + ", network SDK " + adapter.getNetworkSDKVersion() + ", adapter " + adapter.getAdapterVersion());

        // LevelPlay reports a banner impression of revenue 0.01 in auction "auction-1": the banner floor.
        LevelPlayDriver.reportImpression("Banner", "auction-1", 0.01);
        // What the AnyThink placements fill, and at what publisher revenue.
        StandInNetwork.setFill("banner-top", 0.012);
        // Fills of 0.005 and 0.009 sit on either side of the 0.008 interstitial floor reported
        // below.
        StandInNetwork.setFill("interstitial-low", 0.005);
        StandInNetwork.setFill("interstitial-high", 0.009);
        StandInNetwork.setFill("rewarded-main", 0.02);

        RecordingListener bannerListener = new RecordingListener();
        AdsyieldCustomBanner banner = new AdsyieldCustomBanner(new NetworkSettings("Adsyield"));
        banner.loadAd(adData("placement_id", "banner-top", "instanceName", "banner"), activity, ISBannerSize.BANNER, bannerListener);
        // bannerView stays null after a failed load, so the view is attached only on success;
        // attaching it is what triggers the banner's show.
        if (bannerListener.bannerView != null) {
            activity.addContentView(bannerListener.bannerView, bannerListener.bannerLayoutParams);
        }
        System.out.println("banner: " + bannerListener.calls);

        // The interstitial's floor comes from an interstitial impression of revenue 0.008. LevelPlay's
        // waterfall tries two instances: the first falls below the floor, the second is shown.
        LevelPlayDriver.reportImpression("Interstitial", "auction-2", 0.008);
        // Each placement id has its own key in AdsyieldAdHelper's auction record, but both
        // placements share the one interstitial floor.
        for (String placementId : new String[] {"interstitial-low", "interstitial-high"}) {
            RecordingListener interstitialListener = new RecordingListener();
            AdsyieldCustomInterstitial interstitial = new AdsyieldCustomInterstitial(new NetworkSettings("Adsyield"));
            interstitial.loadAd(adData("placement_id", placementId, "instanceName", placementId), activity, interstitialListener);
            System.out.println(placementId + ": " + interstitialListener.calls + ", available: " + interstitial.isAdAvailable(adData()));
            if (interstitial.isAdAvailable(adData())) {
                RecordingListener interstitialShow = new RecordingListener();
                interstitial.showAd(adData(), interstitialShow);
                System.out.println(placementId + " show: " + interstitialShow.calls);
            }
        }

        // Unlike the banner and the interstitial above, no Rewarded Video impression is reported
        // before this load.
        RecordingListener rewardedListener = new RecordingListener();
        AdsyieldCustomRewardedVideo rewarded = new AdsyieldCustomRewardedVideo(new NetworkSettings("Adsyield"));
        rewarded.loadAd(adData("placement_id", "rewarded-main", "instanceName", "rewarded"), activity, rewardedListener);
        System.out.println("rewarded video: " + rewardedListener.calls + ", available: " + rewarded.isAdAvailable(adData()));
        if (rewarded.isAdAvailable(adData())) {
            RecordingListener rewardedShow = new RecordingListener();
            rewarded.showAd(adData(), rewardedShow);
            System.out.println("rewarded video show: " + rewardedShow.calls + ", available: " + rewarded.isAdAvailable(adData()));
        }

        // destroyAd clears the banner's AnyThink listener, so no further banner events arrive.
        banner.destroyAd(adData());
        System.out.println("banner destroyed");
    }
}
