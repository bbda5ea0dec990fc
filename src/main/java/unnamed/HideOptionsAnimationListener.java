/*
 * Animation listener for the editor's options panel. Once the fade-out ends, it takes the panel
 * out of the layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Hides the options panel once it has faded out.
 */
public final class HideOptionsAnimationListener implements Animation.AnimationListener {
    final AddBackgroundActivity activity;

    public HideOptionsAnimationListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, not INVISIBLE, so the panel no longer takes up layout space or shows where the
        // animation left it.
        activity.optionsPanel.setVisibility(View.GONE);
    }

    /**
     * Start and repeat need no work; only the end changes the panel.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
