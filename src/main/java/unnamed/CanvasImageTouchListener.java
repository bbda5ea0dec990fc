package unnamed;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Touching the background picture deselects, as touching its container does.
 */
public final class CanvasImageTouchListener extends ContainerTouchListener {
    public CanvasImageTouchListener(AddBackgroundActivity activity) {
        super(activity);
    }
}
