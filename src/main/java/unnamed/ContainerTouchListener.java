package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Touching the background deselects: borders and sticker buttons hidden, slider panel hidden.
 */
public class ContainerTouchListener implements View.OnTouchListener {
    final AddBackgroundActivity activity;

    public ContainerTouchListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.onViewTouched(view);
        return true;
    }
}
