package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * A double tap on a text widget opens it for editing.
 */
public final class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AddBackgroundActivity activity;

    public TextGestureListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        activity.editSelectedText();
        return true;
    }
}
