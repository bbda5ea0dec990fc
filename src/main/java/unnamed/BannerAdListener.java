package unnamed;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Listener of the editor's banner, which the editor only shows inside its exit dialog.
 */
public final class BannerAdListener extends AdListener {
    final AddBackgroundActivity activity;

    public BannerAdListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }
}
