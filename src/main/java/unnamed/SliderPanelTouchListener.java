package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Keeps touches on the slider panel from reaching the picture under it.
 */
public final class SliderPanelTouchListener implements View.OnTouchListener {
    final AddBackgroundActivity activity;

    public SliderPanelTouchListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
