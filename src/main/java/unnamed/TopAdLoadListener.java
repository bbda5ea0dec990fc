package unnamed;

import com.dravatra.background.remove.backgrounderaser.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Listener of the top banner, which MainActivity only shows inside the exit dialog.
 */
public final class TopAdLoadListener extends AdListener {
    final MainActivity activity;

    public TopAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }
}
