/*
 * Listener of the interstitial shown on back press in MainActivity.
 */
package unnamed;

import com.dravatra.background.remove.backgrounderaser.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * When the back interstitial closes, requests the next one and opens the exit dialog.
 */
public final class BackAdLoadListener extends AdListener {
    final MainActivity activity;
    final InterstitialAd interstitialAd;

    public BackAdLoadListener(MainActivity activity, InterstitialAd interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdClosed() {
        // Requests the next ad at once so that a later back press can find one loaded, then opens
        // the exit dialog.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        MainActivity.triggerExitDialog(activity);
    }
}
