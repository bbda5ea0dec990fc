package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Takes the deleted widget off the picture once its animation has ended (after the drawing pass
 * that ended it).
 */
public final class DeleteAnimationListener implements Animation.AnimationListener, Runnable {
    final AddBackgroundActivity activity;
    final View view;

    public DeleteAnimationListener(AddBackgroundActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.canvasLayout.post(this);
    }

    @Override
    public final void run() {
        activity.canvasLayout.removeView(view);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
