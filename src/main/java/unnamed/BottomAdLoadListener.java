package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the bottom banner's close button once the banner has loaded.
 */
public final class BottomAdLoadListener extends AdListener {
    final MainActivity activity;

    public BottomAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        MainActivity.getBannerCloseButton(activity).setVisibility(View.VISIBLE);
    }
}
