package unnamed;

import com.dravatra.background.remove.backgrounderaser.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * When the back interstitial closes, requests the next one and opens the exit dialog.
 */
public final class BackAdLoadListener extends AdListener {
    final MainActivity activity;
    final avj interstitialAd;

    public BackAdLoadListener(MainActivity activity, avj interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdClosed() {
        interstitialAd.a(new AdRequestBuilder().build());
        MainActivity.triggerExitDialog(activity);
    }
}
