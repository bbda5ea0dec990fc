/*
 * Ad listener that keeps one InterstitialAd reloaded. Each time the ad is closed, it asks the same
 * instance for a new ad, so a later show has one ready.
 */
package unnamed;

import com.dravatra.background.remove.util.AdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * When the gallery interstitial closes, requests the next one.
 */
public final class GalleryAdLoadListener extends AdListener {
    final AdsUtils adsUtils;
    final InterstitialAd interstitialAd;

    public GalleryAdLoadListener(AdsUtils adsUtils, InterstitialAd interstitialAd) {
        this.adsUtils = adsUtils;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdClosed() {
        // A fresh default request is sent on every close, so each shown ad is followed by exactly
        // one reload.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
