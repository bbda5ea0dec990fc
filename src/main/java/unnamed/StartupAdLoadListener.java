package unnamed;

import com.dravatra.background.remove.backgrounderaser.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the startup interstitial as soon as it has loaded.
 */
public final class StartupAdLoadListener extends AdListener {
    final MainActivity activity;

    public StartupAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        MainActivity.getStartupAd(activity).show();
    }
}
