/*
 * Hides MainActivity's bottom banner and its close button together.
 */
package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * Hides the bottom banner and its close button.
 */
public final class BannerCloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    public BannerCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // GONE takes the banner out of the layout and frees its space.
        activity.bottomAdView.setVisibility(View.GONE);
        MainActivity.getBannerCloseButton(activity).setVisibility(View.GONE);
    }
}
