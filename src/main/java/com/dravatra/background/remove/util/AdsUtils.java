/*
 * Thin helpers over Google Mobile Ads. Each create method sets the ad unit and starts a request at
 * once. showInterstitialAd shows an interstitial only when it has already loaded.
 */
package com.dravatra.background.remove.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates and requests the banners and interstitials, and shows an interstitial once it has
 * loaded.
 */
public class AdsUtils {
    public Context context;

    public AdsUtils(Context context) {
        this.context = context;
    }

    /**
     * The banner is returned unattached, so the caller must add it to a layout. The listener is
     * set before loading so that it receives the load result.
     */
    public static AdView createBannerAd(Activity activity, String adUnitId, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Does exactly what createBannerAd does.
     */
    public static AdView loadBannerAd(Activity activity, String adUnitId, AdListener listener) {
        return createBannerAd(activity, adUnitId, listener);
    }

    public static InterstitialAd createInterstitialAd(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // Loading starts here; the ad is shown later through showInterstitialAd.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /** Shows the interstitial only when it has loaded; otherwise nothing happens. */
    public static void showInterstitialAd(InterstitialAd interstitialAd) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
