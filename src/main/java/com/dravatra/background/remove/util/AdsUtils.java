package com.dravatra.background.remove.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import unnamed.AdRequestBuilder;
import unnamed.avj;

/**
 * Creates and requests the banners and interstitials, and shows an interstitial once it has
 * loaded.
 */
public class AdsUtils {
    public Context context;

    public AdsUtils(Context context) {
        this.context = context;
    }

    public static AdView createBannerAd(Activity activity, String adUnitId, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        adView.a(new AdRequestBuilder().build());
        return adView;
    }

    public static AdView loadBannerAd(Activity activity, String adUnitId, AdListener listener) {
        return createBannerAd(activity, adUnitId, listener);
    }

    public static avj createInterstitialAd(Context context, String adUnitId) {
        avj interstitialAd = new avj(context);
        interstitialAd.a(adUnitId);
        interstitialAd.a(new AdRequestBuilder().build());
        return interstitialAd;
    }

    /** Shows the interstitial only when it has loaded; otherwise nothing happens. */
    public static void showInterstitialAd(avj interstitialAd) {
        if (interstitialAd != null && interstitialAd.a.a()) {
            interstitialAd.a.b();
        }
    }
}
