package unnamed;

import com.dravatra.background.remove.util.AdsUtils;
import com.google.android.gms.ads.AdListener;

/**
 * When the gallery interstitial closes, requests the next one.
 */
public final class GalleryAdLoadListener extends AdListener {
    final AdsUtils adsUtils;
    final avj interstitialAd;

    public GalleryAdLoadListener(AdsUtils adsUtils, avj interstitialAd) {
        this.adsUtils = adsUtils;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdClosed() {
        interstitialAd.a(new AdRequestBuilder().build());
    }
}
