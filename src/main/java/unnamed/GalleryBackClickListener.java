package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;
import com.dravatra.background.remove.util.AdsUtils;

/**
 * Back on the gallery shows the interstitial if it has loaded, then closes the gallery.
 */
public final class GalleryBackClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public GalleryBackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdsUtils.showInterstitialAd(activity.interstitialAd);
        activity.finish();
    }
}
